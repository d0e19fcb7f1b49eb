/*
 * Collects a booking form and submits it to the server with an HTTP GET through the shared
 * AsyncHttpClient. onCreate binds the views in initfindbyid, then init wires the listeners and
 * starts three requests. The contact request fills web and phone, the hospital request for the
 * current diseasetype and city fills the hospital spinner, and the doctor request fills the list
 * read by the doctor chooser. A city picked in CityListActivity comes back through
 * onActivityResult, which reloads the hospitals for that city. The refer button checks the text
 * fields in order before postinfo sends them, and the consult button opens WebViewActivity.
 */
package com.sollevik.dxjjsp.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sollevik.dxjjsp.R;
import com.sollevik.dxjjsp.app.constans.HttpConstants;
import com.sollevik.dxjjsp.application.MyApplication;
import com.sollevik.dxjjsp.bean.Articlec;
import com.sollevik.dxjjsp.bean.Categoryd;
import com.sollevik.dxjjsp.bean.Contactus;
import com.sollevik.dxjjsp.bean.ResponseData;
import com.sollevik.dxjjsp.util.GsonUtil;
import com.sollevik.dxjjsp.util.JsonValidator;
import com.sollevik.dxjjsp.util.StringUtil;
import com.sollevik.dxjjsp.util.UtanAlertDialog;
import com.sollevik.dxjjsp.weidgt.AutoScrollTextViewNumber;
import com.sollevik.dxjjsp.weidgt.AutoScrollTextViewNumber.Mode;
import com.sollevik.dxjjsp.weidgt.BiuEditText;
import com.sollevik.dxjjsp.weidgt.datedialog.DateTimePickerDialog;
import com.sollevik.dxjjsp.weidgt.datedialog.DateTimePickerDialog.OnDateTimeSetListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.Header;

@SuppressLint("InflateParams")
public class BookingActivity extends BaseActivity implements OnClickListener {
	private BiuEditText et_name;
	private BiuEditText et_age;
	private BiuEditText et_desc;
	private EditText et_time;
	private BiuEditText et_phone_number;
	private TextView title_tv;
	private ImageView title_mv;
	private Button btn_refer;
	private Button btn_consult;
	/**
	 * The fields whose border resetBorders turns back to black before the focused one is drawn
	 * red; init adds each one next to its focus listener.
	 */
	private List<BiuEditText> mHighlightFields = new ArrayList<BiuEditText>();
	Resources resources;
	private ProgressDialog m_pDialog;
	private MyApplication appContext;
	public AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
	Spinner et_sex, booking_hospital_et;
	/**
	 * web, telphone and phone stay null until getUsPhone succeeds, so an earlier tap on the dial
	 * icon builds "tel:" with an empty number.
	 */
	String web, telphone, phone;
	/**
	 * Read from the launching intent in init and reused by onActivityResult when the city changes.
	 */
	String diseasetype;
	Button booking_city_bt, booking_doctor_bt;
	/**
	 * Replaced on each successful hospital load; its titles are what the hospital spinner shows.
	 */
	ArrayList<Articlec> hospitals;
	private AutoScrollTextViewNumber mAutoScrollViewNumberView1, mAutoScrollViewNumberView2, mAutoScrollViewNumberView3;
	Contactus contact;
	/**
	 * Null until loadDoctors succeeds, and while it is null, addChoiseEvent opens no dialog.
	 */
	ArrayList<Categoryd> doctors;
	private ArrayList<AutoScrollTextViewNumber> autoScrollViews = new ArrayList<AutoScrollTextViewNumber>();
	ImageView booking_tel_iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_booking1);
		// Must run before init, because init reads and wires the views found here.
		initfindbyid();
		init();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void initfindbyid() {
		title_tv = findViewById(R.id.title_tv_center);
		et_name = findViewById(R.id.booking_name_et);
		et_age = findViewById(R.id.booking_age_et);
		et_sex = findViewById(R.id.booking_sex_et);
		et_desc = findViewById(R.id.booking_desc_et);
		et_time = findViewById(R.id.booking_time_et);
		booking_city_bt = findViewById(R.id.booking_city_bt);
		booking_doctor_bt = findViewById(R.id.booking_doctor_bt);
		et_phone_number = findViewById(R.id.booking_phone_number_et);
		title_mv = findViewById(R.id.title_mv);
		booking_hospital_et = findViewById(R.id.booking_hospital_et);

		mAutoScrollViewNumberView1 = findViewById(R.id.id_scroll_text1);
		mAutoScrollViewNumberView2 = findViewById(R.id.id_scroll_text2);
		mAutoScrollViewNumberView3 = findViewById(R.id.id_scroll_text3);
		autoScrollViews.add(mAutoScrollViewNumberView1);
		autoScrollViews.add(mAutoScrollViewNumberView2);
		autoScrollViews.add(mAutoScrollViewNumberView3);
        // Each of the three counters scrolls down; the starting 7 is overwritten by random values,
        // since nextInt(10 - 0) yields 0 to 9, e.g. start 3 and target 8.
        for (int i = 0; i < autoScrollViews.size(); i++) {
        	autoScrollViews.get(i).setMode(Mode.DOWN);
			autoScrollViews.get(i).setNumber(7);
			
			autoScrollViews.get(i).setTargetNumber(7);
			Random rand = new Random();
			int maxValue = 10;
			int minValue = 0;
			int number = rand.nextInt(maxValue - minValue);
			int targetNumber = rand.nextInt(maxValue - minValue);
			autoScrollViews.get(i).setNumber(number);
			autoScrollViews.get(i).setTargetNumber(targetNumber);
		}
        
        booking_tel_iv = findViewById(R.id.booking_tel_iv);
        booking_tel_iv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();  
		        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
		        // call to the user.
		        intent.setAction(Intent.ACTION_DIAL);  
		        intent.setData(Uri.parse("tel:"+(phone == null ? "" : phone)));  
		        startActivity(intent); 
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 2 matches startActivityForResult in the city button listener; only result
		// code 2 with a "city" extra updates the button and reloads hospitals, other results are
		// ignored.
		if (requestCode == 2 && resultCode == 2) {
			booking_city_bt.setText(data.getStringExtra("city"));
			loadHospitals(HttpConstants.selhospital, diseasetype, data.getStringExtra("city"));
		}
	}

	private void init() {
		getUsPhone();
		// The launching intent must carry extras, since "city" here and "KEY" below are read
		// through getExtras without a null check.
		booking_city_bt.setText(getIntent().getExtras().getString("city"));
		m_pDialog = new ProgressDialog(BookingActivity.this);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_pDialog.setMessage("正在递交数据，请稍等……");
		m_pDialog.setIndeterminate(false);
		m_pDialog.setCancelable(true);
		title_mv.setOnClickListener(this);
		resources = this.getResources();
		title_tv.setText(getIntent().getExtras().getString("KEY"));
		// Each highlighted field is added to the list and given a listener that resets all borders
		// and marks itself red; hasFocus is not checked, so losing focus also marks the field red.
		mHighlightFields.add(et_name);
		et_name.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				resetBorders();
				et_name.setBackgroundDrawable(resources.getDrawable(R.drawable.corners1_red_white_bg));
			}
		});
		mHighlightFields.add(et_age);
		et_age.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				resetBorders();
				et_age.setBackgroundDrawable(resources.getDrawable(R.drawable.corners1_red_white_bg));
			}
		});
		booking_city_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BookingActivity.this, CityListActivity.class);
				startActivityForResult(intent, 2);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		// 初始化下拉选择框内容
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item);
		// The spinner has two fixed choices, male and female, and the selected text is sent as
		// sex.
		adapter.add("男");
		adapter.add("女");
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		et_sex.setAdapter(adapter);

		et_time.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog();
			}
		});

		mHighlightFields.add(et_desc);
		et_desc.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				resetBorders();
				et_desc.setBackgroundDrawable(resources.getDrawable(R.drawable.corners1_red_white_bg));
			}
		});
		mHighlightFields.add(et_phone_number);
		et_phone_number.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				resetBorders();
				et_phone_number.setBackgroundDrawable(resources.getDrawable(R.drawable.corners1_red_white_bg));
			}
		});
		btn_refer = findViewById(R.id.book_refer_button);
		btn_refer.setOnClickListener(this);
		btn_consult = findViewById(R.id.book_consult_button);
		btn_consult.setOnClickListener(this);

		// The time field starts at the current moment and is replaced only through the picker
		// dialog.
		et_time.setText(getStringDate(System.currentTimeMillis()));

		diseasetype = getIntent().getStringExtra("diseasetype");
		// The hospital and doctor requests run at the same time and their responses may arrive in
		// either order.
		loadHospitals(HttpConstants.selhospital, diseasetype, getIntent().getStringExtra("city"));
		loadDoctors(HttpConstants.catedoctorname, diseasetype);

		// This default text is sent as the doctor value if the user never picks one.
		booking_doctor_bt.setText("默认");
		booking_doctor_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addChoiseEvent();
			}
		});
	}

	/**
	 * Formats epoch milliseconds in the device time zone; SimpleDateFormat.format accepts the
	 * boxed Long as a Number, and a new formatter is built on each call.
	 */
	public static String getStringDate(Long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(time);
	}

	public void showDialog() {
		// The picker opens at the current time, and the chosen value is written back in the same
		// pattern as the default.
		DateTimePickerDialog dialog = new DateTimePickerDialog(BookingActivity.this, System.currentTimeMillis());
		dialog.setOnDateTimeSetListener(new OnDateTimeSetListener() {
			@Override
			public void OnDateTimeSet(AlertDialog dialog, long date) {
				et_time.setText(getStringDate(date));
			}
		});
		dialog.show();
	}

	private void resetBorders() {
		// Every listed field gets the black border again, so that at most one field shows red
		// after a focus listener runs.
		for (int i = 0; i < mHighlightFields.size(); i++) {
			mHighlightFields.get(i).setBackgroundDrawable(resources.getDrawable(R.drawable.corners1_black_white_bg));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_mv:
			finish();
			break;
		case R.id.book_refer_button:

			// The checks run in order: name, age, phone, then description, and the first one that
			// is empty after trimming shows its own toast. Time, city, hospital and doctor are not
			// checked, and the values are sent untrimmed.
			if (!et_name.getText().toString().trim().equals("")) {
				if (!et_age.getText().toString().trim().equals("")) {
					if (!et_phone_number.getText().toString().trim().equals("")) {
						if (!et_desc.getText().toString().trim().equals("")) {
							// The order is positional. The city is passed as "hospital",
							// diseasetype as "bases", the selected hospital (empty if none) as "Hospital" and the
							// doctor text as "suit".
							postinfo(et_name.getText().toString(), et_sex.getSelectedItem().toString(),
									et_age.getText().toString(), et_desc.getText().toString(),
									et_time.getText().toString(), et_phone_number.getText().toString(),
									booking_city_bt.getText().toString(), diseasetype,
									booking_hospital_et.getSelectedItem() == null ? "" : booking_hospital_et.getSelectedItem().toString(),
									booking_doctor_bt.getText().toString());
						} else {
							Toast.makeText(BookingActivity.this, R.string.please_booking_desc, Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						Toast.makeText(BookingActivity.this, R.string.phone_numbre, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(BookingActivity.this, R.string.age, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(BookingActivity.this, R.string.name, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.book_consult_button:
			// The link in the launching intent is preferred, and web from getUsPhone is used when
			// that extra is absent or reading it throws.
			Intent intent = new Intent(BookingActivity.this, WebViewActivity.class);
			intent.putExtra("KEY", "问医生");
			try {
				String link = getIntent().getStringExtra("link");
				intent.putExtra("link", link != null ? link : web);
			} catch (Exception e) {
				intent.putExtra("link", web);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}

	protected void postinfo(String username, String sex, String age, String disease, String time, String tel, String hospital, String bases, String Hospital, String suit) {
		// HttpConstants.Add_Client builds the request parameters from the ten values in this
		// order; the progress dialog covers the request from onStart until onFinish.
		asyncHttpClient.get(HttpConstants.Add_Client, HttpConstants.Add_Client(username, sex, age, disease, time, tel, hospital, bases, Hospital, suit), new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				// 开始后显示
				super.onStart();
				m_pDialog.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The body is decoded with the platform default charset and checked as JSON before
				// Gson parses it, so malformed text only shows a toast.
				String response = new String(responseBody);
				JsonValidator validator = new JsonValidator();
				// 格式错误
				if (!validator.validate(response)) {
					Toast.makeText(BookingActivity.this, "服务器json格式错误,正在抢修", Toast.LENGTH_SHORT).show();
					return;
				}
				ResponseData Data = GsonUtil.fromJson(response, ResponseData.class);
				// Only a result code of "200" counts as success; any other code shows the server's
				// result message.
				if (Data.getResultcode().equals("200")) {
					Toast.makeText(BookingActivity.this, "递交成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(BookingActivity.this, Data.getResultmsg().toString(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFinish() {
				// 完成后调用，失败，成功，都要调用
				super.onFinish();
				// onFinish runs after both success and failure, so the dialog is closed on either
				// outcome.
				if (m_pDialog != null) {
					m_pDialog.cancel();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(BookingActivity.this, "递交数据失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Loads hospitals for a disease type and city; on a "200" response the spinner gets a new
	 * adapter built from the hospital titles.
	 */
	protected void loadHospitals(String url, String diseaseType, String city) {
		asyncHttpClient.get(url, HttpConstants.hospitalParams(diseaseType, city), new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String response = new String(responseBody);
				JsonValidator validator = new JsonValidator();
				// 格式错误
				if (!validator.validate(response)) {
					Toast.makeText(BookingActivity.this, "服务器json格式错误,正在抢修", Toast.LENGTH_SHORT).show();
					return;
				}
				ResponseData Data = GsonUtil.fromJson(response, ResponseData.class);
				if (Data.getResultcode().equals("200")) {
					hospitals = Data.getResultvalue().getArticlec();
					// 初始化下拉选择框内容
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(BookingActivity.this, android.R.layout.simple_spinner_dropdown_item);
					// A null list from the server is treated as empty, which leaves the spinner
					// with no items.
					for (Articlec hospital : hospitals == null ? new ArrayList<Articlec>() : hospitals) {
						adapter.add(hospital.getTitle());
					}
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					booking_hospital_et.setAdapter(adapter);
				}
			}

			@Override
			public void onFinish() {
				// 完成后调用，失败，成功，都要调用
				super.onFinish();
			}

			// Failures are silent, so the spinner keeps whatever it showed before.
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});
	}

	/**
	 * Fetches the doctors for the disease type; only a "200" response replaces the doctors list
	 * that addChoiseEvent reads.
	 */
	protected void loadDoctors(String url, String diseaseType) {
		asyncHttpClient.get(url, HttpConstants.diseaseParams(diseaseType), new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String response = new String(responseBody);
				JsonValidator validator = new JsonValidator();
				// 格式错误
				if (!validator.validate(response)) {
					Toast.makeText(BookingActivity.this, "服务器json格式错误,正在抢修", Toast.LENGTH_SHORT).show();
					return;
				}
				ResponseData Data = GsonUtil.fromJson(response, ResponseData.class);
				if (Data.getResultcode().equals("200")) {
					doctors = Data.getResultvalue().getCategoryd();
				}
			}

			@Override
			public void onFinish() {
				// 完成后调用，失败，成功，都要调用
				super.onFinish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});
	}

	/**
	 * Builds parallel display and value lists, both holding doctor names, and shows a choice
	 * dialog that writes the chosen name onto the doctor button.
	 */
	private void addChoiseEvent() {
		List<String> show = new ArrayList<String>();
		List<String> values = new ArrayList<String>();

		if (doctors != null) {
			for (int i = 0; i < doctors.size(); i++) {
				show.add(doctors.get(i).getName());
				values.add(doctors.get(i).getName());
			}
			UtanAlertDialog dialog = new UtanAlertDialog();
			dialog.Choise(show, values, this, new UtanAlertDialog.DoubleAction() {
				@Override
				public void actionDouble(String show, String value) {
					booking_doctor_bt.setText(show);
				}
			}, "选择挂号的医生");
		}
	}

	protected void getUsPhone() {
		// Unlike the other handlers, this one parses the body with Gson without first checking
		// that it is JSON.
		asyncHttpClient.get(HttpConstants.contactus, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String response = new String(responseBody);
				ResponseData Data = GsonUtil.fromJson(response, ResponseData.class);
				if (Data.getResultcode().equals("200")) {
					contact = Data.getResultvalue().getContactus();
					if (contact != null) {
						web = contact.getAbout();
						telphone = contact.getPhone();
						// A non-empty "telphone" extra from the launching intent takes priority
						// over the server phone as the number to dial.
						if (!StringUtil.isEmpty(getIntent().getExtras().getString("telphone"))) {
							phone = getIntent().getExtras().getString("telphone");
						} else {
							phone = telphone;
						}
					}

				} else {
					Toast.makeText(BookingActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(BookingActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

}
