/*
 * Collects a merchant's registration details and three photos (ID front, ID back, business
 * licence), then submits them either as a new registration or as an edit of an existing one.
 * Province, city and district choices come from an XML asset parsed once into lookup maps, and
 * three spinners cascade through those maps as selections change. Company types arrive
 * asynchronously from RequestUtil, and in edit mode (type 1) the user's saved info and photos are
 * fetched and used to pre-fill the form. Photos come from the camera or the gallery and are stored
 * in the files list, which the submit handler checks before calling RequestUtil.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.CompanyType;
import com.drasalin.xiaoniu.model.GetUserInfo;
import com.drasalin.xiaoniu.model.UserRegister;
import com.drasalin.xiaoniu.model.chooseAddress.CityModel;
import com.drasalin.xiaoniu.model.chooseAddress.DistrictModel;
import com.drasalin.xiaoniu.model.chooseAddress.ProvinceModel;
import com.drasalin.xiaoniu.util.ActivityUtil;
import com.drasalin.xiaoniu.util.DiaLogUtil;
import com.drasalin.xiaoniu.util.MyLog;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.util.SpUtils;
import com.drasalin.xiaoniu.util.XmlParserHandler;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Acts as the listener for all four RequestUtil calls it starts, so each network reply returns to
 * one of the on... callbacks below, which dismiss the loading dialog that was shown before the
 * request.
 */
public class RegisterDetailsActivity extends BaseActivity implements RequestUtil.OnRegisterNewUserListener,
        RequestUtil.OnGetCompanyTypeListener, RequestUtil.OnGetUserInfoListener, RequestUtil.OnSignUpEditListener {

    private TextView title, photoExplain;
    private ImageView back, business_license_btn, id_positive_btn, id_reverse_btn, business_license_img, id_positive_img, id_reverse_img;
    private Button gotoPhoto, atonce_register;
    private EditText edit_register_name, edit_register_shops_address, edit_register_shops_name;
    private View view;
    private LinearLayout ll_register_details;
    private PopupWindow popupWindow;
    private RequestUtil requestUtil;
    /**
     * Photo slots by fixed index: 0 ID front, 1 ID back, 2 business licence. They start as
     * placeholder directory entries, and the submit check passes only once each slot holds a file
     * whose path contains the matching final file name.
     */
    private List<File> files;
    private UserRegister userRegister;
    private SpUtils spUtils;

    private Spinner provinces_spinner;
    private Spinner citys_spinner;
    private Spinner districts_spinner;
    private Spinner company_type_spinner;
    private ArrayAdapter<String> cityAdapter;
    private ArrayAdapter<String> districtAdapter;
    private ArrayAdapter<String> provinceAdapter;
    protected List<String> mProvinceDatas = new ArrayList<String>();

    protected Map<String, List<String>> mCitisDatasMap = new HashMap<String, List<String>>();
    protected Map<String, List<String>> mDistrictDatasMap = new HashMap<String, List<String>>();
    /**
     * Selected province and city names, or the placeholder text when nothing is chosen; the submit
     * checks compare against that placeholder text.
     */
    protected String mCurrentProviceName, mCurrentCityName;
    /**
     * Starts empty so the submit check against the district placeholder passes until a district
     * spinner event or the asset data sets it.
     */
    protected String mCurrentDistrictName = "";
    /**
     * Holds a sentinel string until a real company type id is picked; submit refuses while it
     * still equals that sentinel.
     */
    private String company_type_id = "请选择公司属性";
    /**
     * Parallel lists: companyTypeList has a placeholder at index 0, so spinner position p maps to
     * companyTypeIds.get(p - 1).
     */
    private List<String> companyTypeList, companyTypeIds;

    /**
     * Read from the launching intent; 1 switches to edit mode (pre-fill from the server and submit
     * through signUpEdit), and any other value means a new registration.
     */
    private int type;

    /**
     * Camera output names, written under getExternalFilesDir(null) and deleted by getSmallBitmap
     * once the reduced copy is saved.
     */
    private static final String PHOTO_FILE_REGISTER_POSITIVE_NAME_TEMP = "register_id_positive_temp.jpg";
    private static final String PHOTO_FILE_REGISTER_REVERSE_NAME_TEMP = "register_id_reverse_temp.jpg";
    private static final String PHOTO_FILE_BUSINESS_NAME_TEMP = "business_license_temp.jpg";

    /**
     * Final upload names; the submit check and the slot assignment both look for these substrings
     * in file paths.
     */
    private static final String PHOTO_FILE_REGISTER_POSITIVE_NAME = "register_id_positive_image.jpg";
    private static final String PHOTO_FILE_REGISTER_REVERSE_NAME = "register_id_reverse_image.jpg";
    private static final String PHOTO_FILE_BUSINESS_NAME = "business_license_image.jpg";
    private String audit_desc;
    /**
     * Each photo has one camera code and one gallery code, and onActivityResult routes on them;
     * gallery results then start a crop under a separate code.
     */
    private static final int CODE_CAMERA_REQUEST_REGISTER_POSITIVE = 1002;
    private static final int CODE_GALLERY_REQUEST_REGISTER_POSITIVE = 1003;
    private static final int CODE_CAMERA_REQUEST_REGISTER_REVERSE = 1004;
    private static final int CODE_GALLERY_REQUEST_REGISTER_REVERSE = 1005;
    private static final int CODE_CAMERA_REQUEST_BUSINESS = 1000;
    private static final int CODE_GALLERY_REQUEST_BUSINESS = 1001;
    private static final int REGISTERSUCCESS_REQUEST = 1007;

    /**
     * Request codes for the crop step that follows a gallery pick, one per photo slot.
     */
    private static final int CODE_GALLERY_BUS_CROP = 1010;
    private static final int CODE_GALLERY_POSITIVE_CROP = 1011;
    private static final int CODE_GALLERY_REVERSE_CROP = 1012;
    /**
     * Size in pixels requested from the crop activity for both axes.
     */
    private static int output_X = 200;
    private static int output_Y = 200;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register_details);
        title = getViewById(R.id.title_middle);
        spUtils = new SpUtils(context);
        title.setText("会员注册");
        back = getViewById(R.id.title_left);
        requestUtil = new RequestUtil(context);
        showLoadingDialog(null);
        requestUtil.getCompanyType(this);
        // A UserRegister passed by the caller is reused, so fields it already holds survive and
        // only the form fields are overwritten at submit.
        if (getIntent().getSerializableExtra("UserRegister") == null) {
            userRegister = new UserRegister();
        } else {
            userRegister = (UserRegister) getIntent().getSerializableExtra("UserRegister");
        }
        // Defaults to 0 (new registration) when the extra is absent.
        type = getIntent().getIntExtra("type", 0);

        // Index 0 is a placeholder so the spinner can show "nothing chosen";
        // onGetCompanyTypeSuccess appends the real types after it.
        companyTypeList = new ArrayList<>();
        companyTypeList.add("--请选择公司的性质--");
        companyTypeIds = new ArrayList<>();

        edit_register_shops_address = getViewById(R.id.edit_register_shops_address);
        edit_register_name = getViewById(R.id.edit_register_name);
        edit_register_shops_name = getViewById(R.id.edit_register_shops_name);
        // Three identical placeholder entries so files.set(0..2, ...) works before any photo
        // exists.
        files = new ArrayList<>();
        File fileeee = new File(Environment.getDataDirectory().getPath());
        files.add(fileeee);
        files.add(fileeee);
        files.add(fileeee);
        business_license_btn = getViewById(R.id.business_license_btn);
        id_positive_btn = getViewById(R.id.id_positive_btn);
        id_reverse_btn = getViewById(R.id.id_reverse_btn);

        business_license_img = getViewById(R.id.business_license_img);
        id_positive_img = getViewById(R.id.register_id_positive_img);
        id_reverse_img = getViewById(R.id.register_id_reverse_img);

        ll_register_details = getViewById(R.id.ll_register_details);
        atonce_register = getViewById(R.id.atonce_register);
        provinces_spinner = getViewById(R.id.provinces_spinner);
        citys_spinner = getViewById(R.id.citys_spinner);
        districts_spinner = getViewById(R.id.districts_spinner);
        company_type_spinner = getViewById(R.id.spinner_register_company_properties);


        // The popup is built here, but only its dismiss listener is wired in this class;
        // backgroungTurnblack dims the window and onDismiss restores full opacity.
        view = LayoutInflater.from(context).inflate(R.layout.popup_photo_prompt, null);
        gotoPhoto = (Button) view.findViewById(R.id.goto_photo);
        photoExplain = (TextView) view.findViewById(R.id.photo_explain);
        popupWindow = DiaLogUtil.creatPopupWindow(view, 0, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT, (BaseActivity) context);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        // Must run before the adapters are built, because provinceAdapter wraps mProvinceDatas
        // directly.
        initProvinceDatas();
        provinceAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mProvinceDatas);
        List<String> citys = new ArrayList<>();
        citys.add("--请选择城市--");
        cityAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, citys);
        List<String> district = new ArrayList<>();
        district.add("--请选择地区--");
        districtAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, district);
        provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        provinces_spinner.setAdapter(provinceAdapter);
        citys_spinner.setAdapter(cityAdapter);
        districts_spinner.setAdapter(districtAdapter);
        // All four spinners share mListener, which tells them apart by comparing the parent view.
        provinces_spinner.setOnItemSelectedListener(mListener);
        citys_spinner.setOnItemSelectedListener(mListener);
        districts_spinner.setOnItemSelectedListener(mListener);
        company_type_spinner.setOnItemSelectedListener(mListener);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        business_license_btn.setOnClickListener(this);
        id_positive_btn.setOnClickListener(this);
        id_reverse_btn.setOnClickListener(this);
        atonce_register.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Edit mode retitles the screen and fetches saved user info, which onGetUserInfoSuccess
        // uses to fill the form.
        if (type == 1) {
            title.setText("完善注册信息");
            showLoadingDialog(null);
            requestUtil.getUserInfo(this);
        }
    }

    /**
     * 调用相机拍照，照片保存到临时文件
     */

    public void chooseHeadImageFromCameraCapture(String temp, int request) {
        // The camera writes the full-size image to a temp file in the app's external files
        // directory; onActivityResult later reads that same temp name back.
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = Uri.fromFile(new File(getExternalFilesDir(null), temp));
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intentFromCapture.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intentFromCapture, request);
    }


    /**
     * Maps dialog choices to photo actions: each even code opens the camera for one photo slot,
     * and the following odd code opens the gallery for the same slot.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    chooseHeadImageFromCameraCapture(PHOTO_FILE_BUSINESS_NAME_TEMP, CODE_CAMERA_REQUEST_BUSINESS);
                    break;
                case 1:
                    chooseHeadImageFromGallery(CODE_GALLERY_REQUEST_BUSINESS);
                    break;
                case 2:
                    chooseHeadImageFromCameraCapture(PHOTO_FILE_REGISTER_REVERSE_NAME_TEMP, CODE_CAMERA_REQUEST_REGISTER_REVERSE);
                    break;
                case 3:
                    chooseHeadImageFromGallery(CODE_GALLERY_REQUEST_REGISTER_REVERSE);
                    break;
                case 4:
                    chooseHeadImageFromCameraCapture(PHOTO_FILE_REGISTER_POSITIVE_NAME_TEMP, CODE_CAMERA_REQUEST_REGISTER_POSITIVE);
                    break;
                case 5:
                    chooseHeadImageFromGallery(CODE_GALLERY_REQUEST_REGISTER_POSITIVE);
                    break;
            }
        }

    };

    /**
     * 打开照片
     */
    private void chooseHeadImageFromGallery(int code_request) {
        Intent intent = new Intent();
        // Picks from the external image collection; the chosen item's Uri comes back in
        // data.getData() and is passed on to cropRawPhoto.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(intent, code_request);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            // The number passed to the dialog is the camera case for this slot in mHandler (4
            // front, 2 back, 0 licence).
            case R.id.id_positive_btn:       //拍身份证正面照
                DiaLogUtil.createPhotoDialog(context, null, "取消",
                        new String[]{"拍照", "我的相册"}, mHandler, 4);

                break;
            case R.id.id_reverse_btn:        //拍身份证反面照
                DiaLogUtil.createPhotoDialog(context, null, "取消", new String[]{"拍照", "我的相册"}, mHandler, 2);

                break;
            case R.id.business_license_btn:       //拍营业执照
                DiaLogUtil.createPhotoDialog(context, null, "取消", new String[]{"拍照", "我的相册"}, mHandler, 0);
                break;
            case R.id.atonce_register:      //立即注册
                // Checks run in form order and stop at the first failure with a toast: name,
                // province, city, district, shop address, company type, shop name, then all three
                // photo slots.
                if (edit_register_name.getText() == null || edit_register_name.getText().toString().isEmpty()) {
                    showToast("请输入用户名");
                } else if (mCurrentProviceName.equals("--请选择省市--")) {
                    showToast("请选择省市");
                } else if (mCurrentCityName.equals("--请选择城市--")) {
                    showToast("请选择城市");
                } else if (mCurrentDistrictName.equals("--请选择地区--")) {
                    showToast("请选择地区");
                } else if (edit_register_shops_address == null || edit_register_shops_address.getText().toString().isEmpty()) {
                    showToast("请输入店铺地址");
                } else if (company_type_id.equals("请选择公司属性")) {
                    showToast("选择公司属性");
                } else if (edit_register_shops_name.getText() == null || edit_register_shops_name.getText().toString().isEmpty()) {
                    showToast("请输入店铺名字");
                } else if (!(files.get(0).getAbsolutePath().contains(PHOTO_FILE_REGISTER_POSITIVE_NAME)
                        && files.get(1).getAbsolutePath().contains(PHOTO_FILE_REGISTER_REVERSE_NAME)
                        && files.get(2).getAbsolutePath().contains(PHOTO_FILE_BUSINESS_NAME))) {
                    showToast("照片不能为空，请选择照片");
                } else {
                    // Reached only when every check passed; the form values are copied into
                    // userRegister, and the three photos go as separate file arguments in slot
                    // order.
                    userRegister.setRealname(edit_register_name.getText().toString());
                    userRegister.setProvince(mCurrentProviceName);
                    userRegister.setCity(mCurrentCityName);
                    userRegister.setCounty(mCurrentDistrictName);
                    userRegister.setAddress(edit_register_shops_address.getText().toString());
                    userRegister.setCompanytype(company_type_id);
                    userRegister.setCompanyname(edit_register_shops_name.getText().toString());
                    // Edit mode sends to the user-info endpoint through signUpEdit, and the result
                    // comes back in onSignUpEdit; otherwise registerNewUser answers in
                    // onRegisterNewUser.
                    if (type == 1) {
                        showLoadingDialog(null);
                        requestUtil.signUpEdit("http://www.shop-portal.example/api/v1/userinfos/",
                                userRegister, files.get(0), files.get(1), files.get(2), this);
                    } else {
                        showLoadingDialog(null);
                        requestUtil.registerNewUser("http://www.shop-portal.example/api/v1/users", userRegister,
                                files.get(0), files.get(1), files.get(2), this);
                    }
                }
                break;
        }
    }

    public void backgroungTurnblack() {

        // Dims the activity window to 30% opacity; the popup's dismiss listener sets it back to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
        view.setBackgroundColor(0xaaffffff);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera results are accepted for any code other than RESULT_CANCELED, and getSmallBitmap
        // then reads the temp file the camera wrote.
        if (requestCode == CODE_CAMERA_REQUEST_BUSINESS && resultCode != RESULT_CANCELED) {
            business_license_img.setImageBitmap(getSmallBitmap(PHOTO_FILE_BUSINESS_NAME_TEMP, PHOTO_FILE_BUSINESS_NAME));
        }
        if (requestCode == CODE_CAMERA_REQUEST_REGISTER_POSITIVE && resultCode != RESULT_CANCELED) {
            id_positive_img.setImageBitmap(getSmallBitmap(PHOTO_FILE_REGISTER_POSITIVE_NAME_TEMP, PHOTO_FILE_REGISTER_POSITIVE_NAME));
        }
        if (requestCode == CODE_CAMERA_REQUEST_REGISTER_REVERSE && resultCode != RESULT_CANCELED) {
            id_reverse_img.setImageBitmap(getSmallBitmap(PHOTO_FILE_REGISTER_REVERSE_NAME_TEMP, PHOTO_FILE_REGISTER_REVERSE_NAME));
        }
        // Gallery picks need RESULT_OK and a data Uri, and they continue into a crop rather than
        // updating the image directly.
        if (requestCode == CODE_GALLERY_REQUEST_BUSINESS && resultCode == RESULT_OK) {
            cropRawPhoto(data.getData(), CODE_GALLERY_BUS_CROP);
        }
        if (requestCode == CODE_GALLERY_REQUEST_REGISTER_POSITIVE && resultCode == RESULT_OK) {
            cropRawPhoto(data.getData(), CODE_GALLERY_POSITIVE_CROP);
        }
        if (requestCode == CODE_GALLERY_REQUEST_REGISTER_REVERSE && resultCode == RESULT_OK) {
            cropRawPhoto(data.getData(), CODE_GALLERY_REVERSE_CROP);
        }
        // Crop results carry the bitmap in the intent, so getBitmapImg reads data rather than a
        // file.
        if (requestCode == CODE_GALLERY_BUS_CROP && resultCode == RESULT_OK) {
            business_license_img.setImageBitmap(getBitmapImg(PHOTO_FILE_BUSINESS_NAME, data));
        }
        if (requestCode == CODE_GALLERY_POSITIVE_CROP && resultCode == RESULT_OK) {
            id_positive_img.setImageBitmap(getBitmapImg(PHOTO_FILE_REGISTER_POSITIVE_NAME, data));
        }
        if (requestCode == CODE_GALLERY_REVERSE_CROP && resultCode == RESULT_OK) {
            id_reverse_img.setImageBitmap(getBitmapImg(PHOTO_FILE_REGISTER_REVERSE_NAME, data));
        }
        // Once the success screen returns OK, this screen passes result code 5 to its own caller
        // and closes.
        if (requestCode == REGISTERSUCCESS_REQUEST && resultCode == RESULT_OK) {
            setResult(5);
            finish();
        }
    }

    public void cropRawPhoto(Uri uri, int result_data) {
        // Uses the system crop action with a 1:1 aspect ratio and a 200x200 output; return-data
        // true makes the crop activity put the bitmap in the "data" extra that getBitmapImg reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", output_X);
        intent.putExtra("outputY", output_Y);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, result_data);
    }

    /**
     * 保存裁剪之后的图片数据
     */
    public Bitmap getBitmapImg(String file, Intent data) {
        // Saves the cropped bitmap under the app's internal files directory, unlike camera photos,
        // which go to external files.
        Bitmap bitmap = data.getParcelableExtra("data");
        boolean writeBitmapToLocal = ActivityUtil.writeBitmapToLocal(bitmap, getFilesDir().getAbsolutePath(), file);

        L.d("uploadCustomerPhoto:" + writeBitmapToLocal);
        File iconFile = new File(getFilesDir().getAbsolutePath(), file);
        // The slot is updated only if the write produced a file, so a failed save leaves the
        // previous slot value and the submit check still fails for that photo.
        if (iconFile.exists()) {
            L.d("uploadCustomerPhoto:file exists");
            MyLog.d("file", iconFile.getPath());
            if (iconFile.getPath().contains(PHOTO_FILE_REGISTER_POSITIVE_NAME)) {
                files.set(0, iconFile);
            } else if (iconFile.getPath().contains(PHOTO_FILE_REGISTER_REVERSE_NAME)) {
                files.set(1, iconFile);
            } else if (iconFile.getPath().contains(PHOTO_FILE_BUSINESS_NAME)) {
                files.set(2, iconFile);
            }
        }
        // Decodes from the saved file rather than returning the intent bitmap, so the preview
        // shows what will be uploaded.
        return BitmapFactory.decodeFile(iconFile.getAbsolutePath());
    }


    /**
     * Parses the province asset with a SAX handler and builds three structures: mProvinceDatas
     * (placeholder, then province names), mCitisDatasMap (province name to placeholder plus
     * cities) and mDistrictDatasMap (city name to placeholder plus districts).
     */
    protected void initProvinceDatas() {

        AssetManager asset = getAssets();
        try {
            InputStream input = asset.open("province_data.xml");
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 解析xml
            SAXParser parser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            parser.parse(input, handler);
            input.close();
            // 获取解析出来的数据
            List<ProvinceModel> provinceList = handler.getDataList();
            // Seeds the current names from the first province, its first city and that city's
            // first district.
            if (provinceList != null && !provinceList.isEmpty()) {
                MyLog.d(TAG, provinceList.size() + "");
                mCurrentProviceName = provinceList.get(0).getName();
                List<CityModel> cityList = provinceList.get(0).getCityList();
                if (cityList != null && !cityList.isEmpty()) {
                    mCurrentCityName = cityList.get(0).getName();
                    List<DistrictModel> districtList = cityList.get(0).getDistrictList();
                    mCurrentDistrictName = districtList.get(0).getName();
                }
                MyLog.d(TAG, mCurrentProviceName + mCurrentCityName + mCurrentDistrictName);
            }
            // The placeholder at index 0 keeps spinner positions equal to list indices, e.g.
            // position 3 is mProvinceDatas.get(3).
            mProvinceDatas.add("--请选择省市--");

            for (int i = 0; i < provinceList.size(); i++) {
                MyLog.d(TAG, provinceList.get(i).getName());
                mProvinceDatas.add(provinceList.get(i).getName());
                List<CityModel> cityList = provinceList.get(i).getCityList();
                List<String> cityNames = new ArrayList<>();
                cityNames.add("--请选择城市--");
                for (int j = 0; j < cityList.size(); j++) {
                    cityNames.add(cityList.get(j).getName());
                    List<DistrictModel> districtList = cityList.get(j).getDistrictList();
                    List<String> distrinctNameArray = new ArrayList<>();
                    distrinctNameArray.add("--请选择地区--");
                    DistrictModel[] distrinctArray = new DistrictModel[districtList
                            .size()];
                    for (int k = 0; k < districtList.size(); k++) {
                        DistrictModel districtModel = new DistrictModel(
                                districtList.get(k).getName(), districtList.get(k)
                                .getZipcode());
                        distrinctArray[k] = districtModel;
                        distrinctNameArray.add(districtModel.getName());
                    }
                    // cityNames.get(j + 1) skips the placeholder at index 0, so city j in the
                    // parsed list is keyed by its own name; a later city with the same name
                    // replaces the earlier entry.
                    mDistrictDatasMap.put(cityNames.get(j + 1), distrinctNameArray);
                }
                mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
            }
        } catch (Throwable e) {
            // Any failure, including a missing asset or a parse error, is only logged, and the
            // lists keep whatever was added before the failure.
            e.printStackTrace();
        }
    }


    /**
     * Province and city changes rebuild the spinners below them, while district and company-type
     * changes only update the stored selection.
     */
    private AdapterView.OnItemSelectedListener mListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
            if (parent == provinces_spinner) {
                updateCities();
            } else if (parent == citys_spinner) {
                updateAreas();
            } else if (parent == districts_spinner) {
                // While no city is chosen, the district is forced back to its placeholder so the
                // submit check catches it.
                if (mCurrentCityName.equals("--请选择城市--")) {
                    mCurrentDistrictName = "--请选择地区--";
                } else {
                    // The district list for a city starts with its placeholder, so position equals
                    // index: position 0 gives the placeholder and position 2 gives the second real
                    // district.
                    mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName).get(position);
                }
                MyLog.d(TAG, mCurrentDistrictName);
            } else if (parent == company_type_spinner) {
                // Position 0 is the placeholder and leaves company_type_id as it was; position 3,
                // for example, selects companyTypeIds.get(2).
                if (position != 0) {
                    company_type_id = companyTypeIds.get(position - 1);
                    MyLog.d(TAG, company_type_id);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Rebuilds the district spinner for the city currently selected in citys_spinner, looking the
     * city up by position in the current province's list.
     */
    private void updateAreas() {
        int pCurrent = citys_spinner.getSelectedItemPosition();
        MyLog.d(TAG, pCurrent + "");
        // City placeholder selected: stores the placeholder name and shows a district spinner
        // holding only its placeholder.
        if (pCurrent == 0) {
            mCurrentCityName = "--请选择城市--";
            MyLog.d(TAG, mCurrentCityName);
            List<String> areas = new ArrayList<>();
            areas.add("--请选择地区--");
            districtAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, areas);
            districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            districts_spinner.setAdapter(districtAdapter);
        } else if (mCitisDatasMap.get(mCurrentProviceName) != null && mCitisDatasMap.get(mCurrentProviceName).size() >= pCurrent) {
            mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName).get(pCurrent);
            MyLog.d(TAG, mCurrentCityName);
            // A city with no district entry gets an empty adapter.
            List<String> areas = mDistrictDatasMap.get(mCurrentCityName);
            if (areas == null) {
                areas = new ArrayList<>();
            }
            districtAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, areas);
            districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            districts_spinner.setAdapter(districtAdapter);
            // In edit mode the saved district name is matched against the list, falling back to
            // position 0 (the placeholder) when not found; a new registration resets to the first
            // entry.
            if (type == 1) {
                int districtPosition = 0;
                for (int i = 0; i < areas.size(); i++) {
                    if (mCurrentDistrictName.equals(areas.get(i))) {
                        districtPosition = i;
                        break;
                    }
                }
                districts_spinner.setSelection(districtPosition);
            } else {
                // This sets the district to the placeholder whenever areas holds entries from
                // mDistrictDatasMap.
                mCurrentDistrictName = areas.get(0);
            }
        }
    }

    /**
     * Reads the chosen province, swaps the city spinner's adapter to that province's list and then
     * refreshes districts through updateAreas.
     */
    private void updateCities() {

        int pCurrent = provinces_spinner.getSelectedItemPosition();
        // The province name becomes the placeholder text when position 0 is chosen, which the
        // submit check then rejects.
        mCurrentProviceName = mProvinceDatas.get(pCurrent);
        MyLog.d(TAG, mCurrentProviceName);
        // At position 0 the city and district spinners keep their current adapters.
        if (pCurrent != 0) {
            List<String> cities = mCitisDatasMap.get(mCurrentProviceName);
            if (cities == null) {
                cities = new ArrayList<>();
            }
            cityAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, cities);
            cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            citys_spinner.setAdapter(cityAdapter);
            // Edit mode restores the saved city by name; with no match it falls back to the
            // placeholder at position 0.
            if (type == 1) {
                int cityPosition = 0;
                for (int i = 0; i < cities.size(); i++) {
                    if (mCurrentCityName.equals(cities.get(i))) {
                        cityPosition = i;
                        break;
                    }
                }
                citys_spinner.setSelection(cityPosition);
            }
            // Called directly so mCurrentCityName and the district spinner match the city
            // selection just made.
            updateAreas();
        }
    }

    /**
     * Result strings from RequestUtil select the outcome: the registered marker opens
     * RegisterSuccessActivity for a result, a network-problem message is shown as is, "0" shows a
     * poor-network toast, and anything else shows a generic failure toast.
     */
    @Override
    public void onRegisterNewUser(String result) {
        dismissLoadingDialog();
        if (result.equals("注册")) {
            showToast("信息提交成功，请等待审核");
            Intent registerIntent = new Intent(this, RegisterSuccessActivity.class);
            startActivityForResult(registerIntent, REGISTERSUCCESS_REQUEST);
        } else if (result.equals("网络有问题")) {
            showToast(result);
        } else if (result.equals("0")) {
            showToast("网络不佳");
        } else {
            showToast("注册失败");
        }
    }

    /**
     * 删除图片缓存
     */

    public void deleteFile(File file) {

        // Deletes a file, or a directory after recursively deleting its contents; a path that does
        // not exist is ignored.
        if (file.exists()) {//判断文件是否存在
            if (file.isFile()) {//判断是否是文件
                file.delete();//删除文件
            } else if (file.isDirectory()) {//否则如果它是一个目录
                File[] files = file.listFiles();//声明目录下所有的文件 files[];
                for (int i = 0; i < files.length; i++) {//遍历目录下所有的文件
                    deleteFile(files[i]);//把每个文件用这个方法进行迭代
                }
            }
            file.delete();//删除文件夹
        }
    }


    /**
     * 缩小图片显示，方法一
     *
     * @param options   图片的尺寸可选项
     * @param reqWidth  需要压缩到该宽度
     * @param reqHeight 需要压缩到该高度
     * @return
     */
    public int calculateInSampleSize(BitmapFactory.Options options,
                                     int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Returns 1 unless the image exceeds the target on some side; otherwise it takes the
        // smaller rounded ratio. Example: 3000x2000 against 800x800 gives width ratio
        // round(3.75)=4 and height ratio round(2.5)=3, so the sample size is 3.
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际高度和目标高度的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择高度和宽度中最小的ratio值当做inSampleSize数据，这样可以保证最终图片的高度和宽度
            // 一定都会大于等于目标的高度和宽度。
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }


    /**
     * 压缩照片，防止OOM
     *
     * @param tempFile
     * @param file
     * @return
     */
    public Bitmap getSmallBitmap(String tempFile, String file) {

        // Two-pass decode: the first pass reads only the image size into options, and the second
        // decodes at the reduced sample size, so the full camera image is never loaded.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        File temp = new File(getExternalFilesDir(null), tempFile);
        BitmapFactory.decodeFile(temp.getAbsolutePath(), options);
        // The 800x800 target is passed to calculateInSampleSize as width then height.
        options.inSampleSize = calculateInSampleSize(options, 800, 800);
        options.inJustDecodeBounds = false;
        Bitmap smallrBitmap = BitmapFactory.decodeFile(temp.getAbsolutePath(), options);
        // The reduced bitmap is written under the final upload name before the temp file is
        // removed, so the temp file is only the camera's output.
        boolean writeBitmapToLocal = ActivityUtil.writeBitmapToLocal(smallrBitmap, getExternalFilesDir(null).getAbsolutePath(), file);
        if (temp.exists()) {
            temp.delete();
        }
        L.d("uploadCustomerPhoto:" + writeBitmapToLocal);
        File iconFile = new File(getExternalFilesDir(null).getAbsolutePath(), file);
        // As in getBitmapImg, the slot for the photo is chosen by which final name the path
        // contains and is set only if the write produced a file.
        if (iconFile.exists()) {
            L.d("uploadCustomerPhoto:file exists");
            MyLog.d("file", iconFile.getPath());
            if (iconFile.getPath().contains(PHOTO_FILE_REGISTER_POSITIVE_NAME)) {
                files.set(0, iconFile);
            } else if (iconFile.getPath().contains(PHOTO_FILE_REGISTER_REVERSE_NAME)) {
                files.set(1, iconFile);
            } else if (iconFile.getPath().contains(PHOTO_FILE_BUSINESS_NAME)) {
                files.set(2, iconFile);
            }
        }
        // Decodes the saved copy again with the same options, including the sample size already
        // computed.
        return BitmapFactory.decodeFile(iconFile.getAbsolutePath(), options);
    }

    /**
     * Fills the company-type spinner; a null list shows a parse-error toast and leaves only the
     * placeholder entry.
     */
    @Override
    public void onGetCompanyTypeSuccess(List<CompanyType> list) {
        dismissLoadingDialog();
        if (list == null) {
            showToast("数据解析错误");
        } else {
            // Names and ids are added pairwise, keeping companyTypeList one entry longer than
            // companyTypeIds because of the placeholder.
            for (CompanyType companyType : list) {
                companyTypeList.add(companyType.getType());
                companyTypeIds.add(companyType.get_id());
            }
            ArrayAdapter<String> companyTypeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, companyTypeList);
            companyTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            company_type_spinner.setAdapter(companyTypeAdapter);
        }
    }

    @Override
    public void onGetCompanyTypeFailure(String message) {
        dismissLoadingDialog();
        showToast(message);
    }

    /**
     * Pre-fills the edit form: text fields, the address spinners, the company type and all three
     * photos.
     */
    @Override
    public void onGetUserInfoSuccess(GetUserInfo getUserInfo) {
        dismissLoadingDialog();
        if (getUserInfo != null) {
            edit_register_name.setText(getUserInfo.getRealname());
            edit_register_shops_name.setText(getUserInfo.getShopname());
            edit_register_shops_address.setText(getUserInfo.getAddress());
            // The saved names are set before the spinners move, so updateCities and updateAreas
            // can match them to list positions.
            mCurrentProviceName = getUserInfo.getProvince();
            mCurrentCityName = getUserInfo.getCity();
            mCurrentDistrictName = getUserInfo.getCounty();
            company_type_id = getUserInfo.getCompanytype();
            // Falls back to position 0, the placeholder, when the saved province is not in the
            // asset data.
            int proviceNamePosition = 0;
            for (int i = 0; i < mProvinceDatas.size(); i++) {
                if (mCurrentProviceName.equals(mProvinceDatas.get(i))) {
                    proviceNamePosition = i;
                    break;
                }
            }
            provinces_spinner.setSelection(proviceNamePosition);
            // Called directly after setSelection so the city and district spinners are rebuilt
            // from the saved names right away.
            updateCities();
            if (getUserInfo.getCompanytype() == null) {
                company_type_spinner.setSelection(0);
            } else {
                // indexOf returns -1 when the id is missing, including when company types have not
                // arrived yet, so the selection becomes 0, the placeholder.
                int companyTypePosition = companyTypeIds.indexOf(company_type_id);
                company_type_spinner.setSelection(companyTypePosition + 1);
            }
            MyLog.d(TAG, "http://www.shop-portal.example" + getUserInfo.getBusp());
            MyLog.d(TAG, "http://www.shop-portal.example" + getUserInfo.getIdpf());
            MyLog.d(TAG, "http://www.shop-portal.example" + getUserInfo.getIdpb());
            // The images are shown from the server paths for preview only; the three calls below
            // are what fill the upload slots.
            imageLoader.displayImage("http://www.shop-portal.example" + getUserInfo.getBusp(), business_license_img, options);
            imageLoader.displayImage("http://www.shop-portal.example" + getUserInfo.getIdpf(), id_positive_img, options);
            imageLoader.displayImage("http://www.shop-portal.example" + getUserInfo.getIdpb(), id_reverse_img, options);
            // Slot indices match the files layout: 0 ID front, 2 licence, 1 ID back. This lets an
            // edit pass the photo check without retaking the photos once the downloads finish.
            loadPhotoToFile("http://www.shop-portal.example" + getUserInfo.getIdpf(), PHOTO_FILE_REGISTER_POSITIVE_NAME, 0);
            loadPhotoToFile("http://www.shop-portal.example" + getUserInfo.getBusp(), PHOTO_FILE_BUSINESS_NAME, 2);
            loadPhotoToFile("http://www.shop-portal.example" + getUserInfo.getIdpb(), PHOTO_FILE_REGISTER_REVERSE_NAME, 1);
        }
    }

    /**
     * Downloads the image in the background and, when it has loaded, writes it under the given
     * final name in external files; the slot changes only if that write reports success.
     */
    private void loadPhotoToFile(String url, final String name, final int index) {
        imageLoader.loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (ActivityUtil.writeBitmapToLocalFromUrl(loadedImage, getExternalFilesDir(null).getAbsolutePath(), name)) {
                    files.set(index, new File(getExternalFilesDir(null).getAbsolutePath(), name));
                }
            }
        });
    }

    @Override
    public void onGetUserInfofailure(String message) {
        dismissLoadingDialog();
        showToast(message);
    }

    /**
     * Closes the screen only on the exact success message; any other result is shown as a toast
     * and the form stays open.
     */
    @Override
    public void onSignUpEdit(String result) {
        dismissLoadingDialog();
        if (result.equals("完善信息成功")) {
            showToast(result);
            finish();
        } else {
            showToast(result);
        }
    }
}
