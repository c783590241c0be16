/*
 * Collects a refund request for one order, or edits an existing one, and sends it through
 * RequestUtil. initView reads the intent extras (typeone picks a new request or an edit, plus
 * orderid and the money limit) and asks the server for the list of reasons, which
 * FreezingBecauseSuccess puts into the spinner so that each choice fills et_because. Photos from
 * the picker land in path and are kept as File objects in files. GridAdapter works on the same
 * path list, and mHandler removes entries from both lists when a delete dialog reports a position.
 * The tv_right click checks the amount and then calls request1 with up to three files, and the
 * listener callbacks close the screen when the reply matches a success message.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.FreeZing;
import com.drasalin.xiaoniu.util.DateTest;
import com.drasalin.xiaoniu.util.DiaLogUtil;
import com.drasalin.xiaoniu.util.GlideLoader;
import com.drasalin.xiaoniu.util.HttpUtils;
import com.drasalin.xiaoniu.util.MyLog;
import com.drasalin.xiaoniu.util.RequestUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FreezingActivity extends BaseActivity implements RequestUtil.OnFreezingListener,
		RequestUtil.FreezingBecauseListener,
		BGASortableNinePhotoLayout.Delegate,
		RequestUtil.OnSelfModifyFreezingListener {
	private EditText et_money, et_content;
	/**
	 * Selected image paths. The same list object is handed to GridAdapter, so removals made here
	 * show after notifyDataSetChanged. onActivityResult replaces it with the picker's result.
	 */
	private ArrayList<String> path = new ArrayList<String>();
	/**
	 * 1 means a new refund request and 0 means editing an existing one. The intent default is 1,
	 * and request1 and the spinner setup branch on this value.
	 */
	private int typeone;
	private TextView et_because, order_freezing_tip_tv;
	private GridView gv_freezing;
	private LinearLayout ll_addpicture;
	private TextView tv_right;
	private TextView title_middle;
	private ImageView title_left;
	private BGASortableNinePhotoLayout photoLayout;
	private PopupWindow popupWindow;
	private TextView photoExplain;
	private Button gotoPhoto;
	private View view;
	private RequestUtil requestUtil;
	private Spinner spinner;
	private String reasontitle;
	/**
	 * maxMoney ends up holding the raw money extra, not the two-decimal text shown in tv_maxmoney,
	 * and onClick parses it again for the limit check.
	 */
	private String money, content, orderid, maxMoney;
	/**
	 * File objects in the same order as path, so index i in both lists is the same photo. It is
	 * filled only when the picker returns one to three images.
	 */
	private List<File> files;
	/**
	 * Messages 0 to 2 carry the position of a photo to delete, which comes from the GridAdapter
	 * delete dialog. Message 100 closes the screen from the leave dialog. The size checks on files
	 * stop a removal from failing when files holds fewer entries than path.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0: {
				path.remove(0);
				if (files.size() > 0) {
					files.remove(0);
				}
				adapter.notifyDataSetChanged();
			}
				break;
			case 1: {
				path.remove(1);
				if (files.size() > 1) {
					files.remove(1);
				}
				adapter.notifyDataSetChanged();
			}
				break;
			case 2: {
				path.remove(2);
				if (files.size() > 2) {
					files.remove(2);
				}
				adapter.notifyDataSetChanged();
			}
				break;
			case 100: {
				finish();
			}
				break;

			}

		}
	};
	private String role;
	private LinearLayout ll_addpc;
	private File fileeee;
	private TextView mImgTipTv;
	private String titleType;
	
	public static final int REQUEST_CODE = 1000;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.freezing_activity);
		et_money = getViewById(R.id.et_money);
		et_because = getViewById(R.id.et_because);
		et_content = getViewById(R.id.et_content);
		// Updates the counter under the content box after every edit, so 37 characters show as
		// 37/500.
		et_content.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				order_freezing_tip_tv.setText(editable.length() + "/" + "500");
			}
		});
		tv_maxmoney = getViewById(R.id.tv_maxmoney);
		tv_right = (TextView) findViewById(R.id.tv_right);
		order_freezing_tip_tv = (TextView) findViewById(R.id.order_freezing_tip_tv);
		title_middle = (TextView) findViewById(R.id.title_middle);
		title_left = (ImageView) findViewById(R.id.title_left);
		ll_addpicture = (LinearLayout) findViewById(R.id.ll_addpicture);
		ll_addpc = (LinearLayout) findViewById(R.id.ll_addpc);
		gv_freezing = (GridView) findViewById(R.id.gv_freezing);
		photoLayout = getViewById(R.id.order_freezing_photo);
		mImgTipTv = getViewById(R.id.order_freezing_img_tip_tv);
		// Created here so that the reasons request can start during setup. request1 creates a
		// fresh instance for each submit.
		requestUtil = new RequestUtil(this);

		spinner = getViewById(R.id.sp_freezing);
		String url = "https://api.shop.example/api/v1/reasons";
		// The reply comes back in FreezingBecauseSuccess or FreezingBecauseFairsure, and each of
		// them calls dismissLoadingDialog.
		requestUtil.getFreezingBecause(url, this);

		// A missing extra gives 1, so the screen treats the request as new.
		typeone = getIntent().getIntExtra("typeone", 1);
		if (typeone == 1) {
			orderid = getIntent().getStringExtra("orderid");
			if (String.format("%.2f",
					Double.parseDouble(getIntent().getStringExtra("money"))) == null) {
				maxMoney = "0.01";
			} else {
				maxMoney = String.format("%.2f",
						Double.parseDouble(getIntent().getStringExtra("money")));
			}
			// Shows the limit rounded to two decimals, so a money extra of 12.5 appears as 12.50.
			tv_maxmoney.setText("  最多" + maxMoney + "元");
			// The raw extra replaces the formatted text, so the check in onClick compares against
			// the unrounded value.
			maxMoney = getIntent().getStringExtra("money");
			
		} else if (typeone == 0) {
			orderid = getIntent().getStringExtra("orderid");
			if (String.format("%.2f",
					Double.parseDouble(getIntent().getStringExtra("money"))) == null) {
				maxMoney = "0.01";
			} else {
				maxMoney = String.format("%.2f",
						Double.parseDouble(getIntent().getStringExtra("money")));
			}
			tv_maxmoney.setText("  最多" + maxMoney + "元");
			
			maxMoney = getIntent().getStringExtra("money");
			// Edit mode also fills in the title, reason, amount and content from the intent, so
			// the user starts from the earlier request.
			titleType = getIntent().getStringExtra("modify");
			title_middle.setText(titleType);
			et_because.setText(getIntent().getStringExtra("because"));
			et_money.setText(getIntent().getStringExtra("price"));
			et_content.setText(getIntent().getStringExtra("content"));
		}

		
		files = new ArrayList<File>();

	}

	@Override
	protected void setListener() {
		// All three clicks reach onClick, which dispatches on the view id.
		title_left.setOnClickListener(this);
		ll_addpicture.setOnClickListener(this);
		tv_right.setOnClickListener(this);
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
	}

	/**
	 * Sends the refund. typeone 0 goes to getSelfModifyFreezing with the order id, and any other
	 * value goes to getFreezing. The loading dialog opened here is closed by whichever listener
	 * callback answers. file2 and file3 are null when fewer photos were picked.
	 */
	public void request1(String orderid, String title, String price,
			String description, File file1, File file2, File file3, int typeone) {
		requestUtil = new RequestUtil(this);
		if (!HttpUtils.isNetworkConnected(this)) {
			showToast("您的网络未连接，请检查后重试");
		}
		showLoadingDialog("努力加载中...");
		String url = "https://api.shop.example/api/v1/refunds";
		if (typeone == 0) {
			MyLog.d("info", "orderid===" + orderid);
			requestUtil.getSelfModifyFreezing(
					"https://api.shop.example/api/v1/refunds/", this, orderid,
					title, price, description, file1, file2, file3);

		} else if (typeone == 1) {
			requestUtil.getFreezing(url, this, orderid, title, price,
					description, file1, file2, file3);

		} else {
			requestUtil.getFreezing(url, this, orderid, title, price,
					description, file1, file2, file3);
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.tv_right:

			MyLog.d(TAG, orderid);
			
			String string = et_money.getText().toString();
			// Counts the dots in the amount, so "12.5" gives 1; an integer such as "12" gives 0
			// and is accepted, while more than one dot is rejected below.
			int count = DateTest.getSubString(string, ".");
			
			MyLog.d(TAG, "count ==" + count);
			//判断输入小数点个数
			if(count == 1){
				// A lone dot counts as one dot but has no digits, so it is refused before
				// parseDouble can see it. Each break in this case leaves the switch, so nothing is
				// sent.
				if(string.equals(".")){
					showToast("请输入正确金额.");
					break;
				}
				// Takes the digits after the dot. For example, 12.345 leaves 345, which is three
				// digits and is refused, while 12.34 passes.
				String substring = string.substring(string.indexOf(".")+1, string.length());
				if(substring.length() > 2){
					showToast("输入金额最多保留两位小数");
					break;
				}
				
			}else if(count > 1){
				showToast("请输入正确金额.");
				break;
				
			}

			
			
			// Reached only with no dot, or one dot and at most two decimals. An empty field stops
			// here with a prompt.
			if (et_money.getText() == null
					|| string.equals("")) {
				showToast("请输入退款金额");
			} else {
				// Compares the amount as a double against the raw maxMoney. For example, 20
				// against a limit of 19.99 is refused, while 19.99 itself is accepted.
				if (Double.parseDouble(et_money.getText().toString()) > Double
						.parseDouble(maxMoney)) {
					showToast("金额数已超过最大值,请重新输入");
				} else if (Double.parseDouble(et_money.getText().toString()) < 0) {
					showToast("你输入的金额为负值,请重新输入");
				} else {

					
					money = et_money.getText().toString();

					content = et_content.getText().toString();
					MyLog.d("info", "info==" + money
							+ et_because.getText().toString() + content);

					// The number of files passed follows path.size(). One, two or three photos
					// send files 0 to n-1, which relies on files holding as many entries as path.
					if (path.size() > 0 && path.size() <= 1) {

						request1(orderid, et_because.getText().toString(),
								money, content, files.get(0), null, null,
								typeone);
					
					} else if (path.size() > 0 && path.size() <= 2) {

						request1(orderid, et_because.getText().toString(),
								money, content, files.get(0), files.get(1),
								null, typeone);
	
					} else if (path.size() > 0 && path.size() <= 3) {

						request1(orderid, et_because.getText().toString(),
								money, content, files.get(0), files.get(1),
								files.get(2), typeone);
					}else{
						// Taken when no photos are chosen, and also for more than three, in which
						// case onActivityResult left files empty.
						request1(orderid, et_because.getText().toString(),
								money, content, null, null,
								null, typeone);

					}
				}
			}
			break;
		case R.id.ll_addpicture:
			// The picker result comes back in onActivityResult under REQUEST_CODE_CHOOSE_PHOTO.
			choosePhoto();
			break;
		}
	}

	private void exitTip() {
		// Hands mHandler and the code 100 to the dialog. When message 100 reaches mHandler, the
		// screen finishes.
		DiaLogUtil.createAlterDialog(context, "提示",
				"您正在办理退款退货申请，确定要离开当前界面吗？", mHandler, 100);
	}

	@Override
	public void onBackPressed() {
		// Back does not close the screen directly. It goes through the leave dialog, so a
		// half-filled form is not dropped by one key press.
		exitTip();
	}

	private String createTemFile() {
		String path = Environment.getExternalStorageDirectory().getPath()
				+ File.separator + "xiaoniu" + File.separator
				+ System.currentTimeMillis();
		return path;
	}

	/**
	 * Deletes a file, or a directory after recursively deleting its contents first, because
	 * File.delete does not remove a directory that still has entries.
	 */
	public void deleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			file.delete();
		}
	}

	/**
	 * Request code for the photo picker, matched in onActivityResult.
	 */
	private static final int REQUEST_CODE_CHOOSE_PHOTO = 1;
	private static final int REQUEST_CODE_PHOTO_PREVIEW = 2;
    private GridAdapter adapter;
	private TextView tv_maxmoney;

	/**
	 * Opens the picker with a 51xiaoniu directory on external storage for new photos, a limit of
	 * 3, and the current path as the selected images. The result is therefore the whole new
	 * selection, not an addition.
	 */
	public void choosePhoto() {
		File takePhotoDir = new File(Environment.getExternalStorageDirectory(),
				"51xiaoniu");
		startActivityForResult(BGAPhotoPickerActivity.newIntent(this,
				takePhotoDir, 3, path), REQUEST_CODE_CHOOSE_PHOTO);
	}

	@Override
	public void onFreezing(String tip) {
		dismissLoadingDialog();
			// Finishes only when the server text is exactly 退款申请中...; every reply, success or not,
			// is shown as a toast.
			if (tip.equals("退款申请中...")) {
				finish();
			}
		showToast(tip);
	}

	@Override
	public void FreezingBecauseSuccess(String json) {
		dismissLoadingDialog();
		
		MyLog.d("info", "=====获取退款原因成功" + json);
		// Parses the JSON array into FreeZing objects and keeps only their titles, in server
		// order, as the spinner entries.
		Gson gson = new Gson();
		final List<FreeZing> freezingList = gson.fromJson(json,
				new TypeToken<ArrayList<FreeZing>>() {
				}.getType());
		final String[] because = new String[freezingList.size()];
		for (int i = 0; i < freezingList.size(); i++) {
			because[i] = freezingList.get(i).getTitle();
		}

		ArrayAdapter<String> chooseAdapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, because);
		chooseAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(chooseAdapter);
		// In edit mode the spinner starts on the kept reason, so its first selection keeps it.
		int kept = Arrays.asList(because).indexOf(et_because.getText().toString());
		// indexOf returns -1 when the kept reason is not among the titles, and the spinner then
		// stays on position 0.
		if (typeone == 0 && kept >= 0) {
			spinner.setSelection(kept);
		}

		// Every selection overwrites et_because with the chosen title, and onClick sends that text
		// as the refund reason.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				reasontitle = because[position];
				et_because.setText(reasontitle);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	@Override
	public void FreezingBecauseFairsure(String json) {
		// On failure the loading dialog closes and the reply is only logged, so the spinner has no
		// entries.
		dismissLoadingDialog();
		MyLog.d(TAG, json);
	}

	/**
	 * 添加修改图片
	 */

	@Override
	public void onClickAddNinePhotoItem(
			BGASortableNinePhotoLayout sortableNinePhotoLayout, View view,
			int position, ArrayList<String> models) {
		// Opens the same picker as the add-picture row, so the result also lands in path.
		choosePhoto();
	}

	@Override
	public void onClickDeleteNinePhotoItem(
			BGASortableNinePhotoLayout sortableNinePhotoLayout, View view,
			int position, String model, ArrayList<String> models) {
		// Removes the tile, then shows the count from models against a limit of 5.
		photoLayout.removeItem(position);
		if (models != null) {
			mImgTipTv.setText(models.size() + "/5");
		}
	}

	@Override
	public void onClickNinePhotoItem(
			BGASortableNinePhotoLayout sortableNinePhotoLayout, View view,
			int position, String model, ArrayList<String> models) {
		// Opens the preview for the tapped image with a limit of 5, under
		// REQUEST_CODE_PHOTO_PREVIEW.
		startActivityForResult(BGAPhotoPickerPreviewActivity.newIntent(this, 5,
				models, models, position, false), REQUEST_CODE_PHOTO_PREVIEW);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled. A cancelled picker leaves path, files and the grid
		// as they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_CHOOSE_PHOTO:
				path.clear();
				path = BGAPhotoPickerActivity.getSelectedImages(data);
				MyLog.d(TAG, "size==" + path.size());
				// A new adapter is built on the list that path now points to, so the grid and
				// mHandler share one list.
				adapter = new GridAdapter(this, path);
				gv_freezing.setAdapter(adapter);
				gv_freezing
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0,
											View arg1, int arg2, long arg3) {
					}
				});
				// the picker returns the whole selection, so rebuild the upload list
				files.clear();
				// Rebuilds files only for one to three images, in path order, so files stays
				// index-aligned with path.
				if (path.size() > 0 && path.size() <= 3) {

					for (int i = 0; i < path.size(); i++) {
						fileeee = new File(path.get(i));
						files.add(fileeee);
					}
				}
				// Three is the limit passed to the picker, so the user is told that no more images
				// can be added.
				if(path.size() == 3){
					showToast("图片已到最大数量");
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onSelfModifyFreezingsuccess(String json) {
		dismissLoadingDialog();
		MyLog.d(TAG, "修改退款 ==" + json);
		// Finishes only when the reply equals the edit-accepted text. Other replies are only
		// logged, and the form stays open.
		if(json.equals("修改成功,等待处理中...")){
			showToast("修改成功,等待处理中...");
			finish();
		}
	}

	@Override
	public void onSelfModifyFreezing(String json) {
		// Failure path for the edit request. It closes the loading dialog and logs the reply,
		// keeping the form for another try.
		dismissLoadingDialog();
		MyLog.d(TAG, "修改退款 ==" + json);
	}

	/**
	 * Shows one thumbnail for each path, with tap-to-preview and a delete button. The constructor
	 * stores the list it is given, and here that is the activity's own path list.
	 */
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<String> path;
		private Context context;
        
        public GridAdapter(Context context,List<String> path) {
            inflater = LayoutInflater.from(context);
            this.path = path;
            this.context = context;
        }
 
        @Override
        public int getCount() {
        	return path.size();
        }
 
        @Override
        public Object getItem(int arg0) {
            return null;
        }
 
        @Override
        public long getItemId(int arg0) {
            return 0;
        }
 
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates the row and caches its views in a ViewHolder on first use. Recycled rows
            // reuse the holder through the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida,
                        parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                holder.cancel = (ImageView) convertView.findViewById(R.id.item_grida_imgge_cancel);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            GlideLoader glideLoader = new GlideLoader();
            // Loads the image on every bind, because a recycled row may still show an earlier
            // picture.
            glideLoader.displayImage(this.context, path.get(position), holder.image);
            // Listeners are set again on every bind so that they capture the current position.
            holder.image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					startActivity(BGAPhotoPreviewActivity.newIntent(FreezingActivity.this, null, path.get(position)));	
				}
			});
            holder.cancel.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
					// The position is also the message code. mHandler treats codes 0 to 2 as
					// deleting that photo from path and files.
					DiaLogUtil.createPhotoDialog(context, "确定要删除所选照片吗？", "取消",new String[]{"确定"}, mHandler, position);
                }
            });
            return convertView;
        }
 
        public class ViewHolder {
            public ImageView image;
            public ImageView cancel;
        }
    }
}
