/*
 * Collects a feedback text with up to three picked images, uploads them through the opinion call,
 * and offers a bottom sheet for dialing one of two contact numbers that the backend serves. Picker
 * results land in selectList, which is copied into mEntityList with a blank LocalMedia appended as
 * the add tile while fewer than three are chosen; the grid adapter shows mEntityList. Dialing is
 * gated on CALL_PHONE: the phone row and the header's right button check it and, when it is
 * missing, request it with code 2004, and the permission callback then opens the number chooser.
 */
package com.mirilia.sharedpark.ui.my;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.mirilia.sharedpark.R;
import com.mirilia.sharedpark.adapter.GridNineImageAdapter;
import com.mirilia.sharedpark.common.BaseActivity;
import com.mirilia.sharedpark.retrofit.ApiUtil;
import com.mirilia.sharedpark.retrofit.BaseObserver;
import com.mirilia.sharedpark.utils.AppUtil;
import com.mirilia.sharedpark.utils.FullyGridLayoutManager;
import com.mirilia.sharedpark.utils.HttpUtil;
import com.mirilia.sharedpark.utils.MediaUtil;
import com.mirilia.sharedpark.utils.baseutils.MyToast;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.l_phone)
    LinearLayout l_phone;

    @BindView(R.id.rv_choose_img)
    RecyclerView mRvChooseImg;
    private GridNineImageAdapter mImageAdapter;
    /**
     * Backing list for the grid: the chosen media plus, while fewer than three, one trailing
     * LocalMedia with no path that stands for the add tile. Each picker result replaces it with a
     * new list.
     */
    public List<LocalMedia> mEntityList = new ArrayList<>();
    /**
     * Media as returned by the picker, with no add tile, so its indexes match the grid tiles that
     * come before the add tile. It is handed to the gallery as the current selection.
     */
    public List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Set to 0 when the camera is chosen and 1 for the album; onActivityResult reads it to decide
     * whether the result replaces selectList or is appended to it.
     */
    private int module;
    private JSONArray json;

    /**
     * Filled from the "mobile" key and labelled as the technical line in the chooser; null until
     * the contact request succeeds.
     */
    private String phone;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    /**
     * Filled from the "tel" key and labelled as the service line; null until the contact request
     * succeeds.
     */
    private String tel;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        // The numbers arrive asynchronously; a chooser opened before the response shows null and
        // dial ignores the tap.
        loadContactNumbers();
        l_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(FeedbackActivity.this, "android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED) {
                    chooseContactNumber();

                } else {
                    String[] permissions = new String[]{"android.permission.CALL_PHONE"};
                    // 2004 is the request code matched in onRequestPermissionsResult, which opens
                    // the chooser once the permission is granted.
                    ActivityCompat.requestPermissions(FeedbackActivity.this, permissions, 2004);
                }
            }
        });
    }
    /**
     * Only dials when the number is longer than 7 characters; shorter ones, or none yet served, do
     * nothing. ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
     */
    private void dial(String phone){
        if (phone != null && phone.length()>7) {
            Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Fills phone and tel, which chooseContactNumber shows and dials. getString throws JSONException
     * if "mobile" or "tel" is absent.
     */
    private void loadContactNumbers() {
        ApiUtil.getApiService().contact_test(null).compose(compose())
                .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                    @Override
                    public void onHandleSuccess(String result) throws JSONException {
                        // response body is encrypted
                        String response = jiemi(result);
                        Log.w("dev", response);
                        // Expects a JSON object with string keys "mobile" and "tel"; the label
                        // shows both numbers separated by spaces.
                        JSONObject obj = new JSONObject(response);
                        phone = obj.getString("mobile");
                        tel =obj.getString("tel");
                        tv_phone.setText("客服电话："+obj.getString("mobile")+"    "+obj.getString("tel"));
                    }
                });

    }

    /**
     * Reuses the choose_pic bottom-sheet layout: the camera row is relabelled and dials phone, the
     * album row is relabelled and dials tel, and cancel only dismisses. The sheet is stretched to
     * the full screen width and anchored to the bottom.
     */
    private void chooseContactNumber(){
        final Dialog dialog = new Dialog(this, R.style.BottomDialog);
        View view = getLayoutInflater().inflate(R.layout.choose_pic, null);
        TextView techLineView = view.findViewById(R.id.camera);
        TextView serviceLineView = view.findViewById(R.id.album);
        techLineView.setText("技术热线: "+phone);
        serviceLineView.setText("客服电话: "+tel);
        view.findViewById(R.id.camera).setOnClickListener(v -> {
            dialog.dismiss();
            dial(phone);
        });
        view.findViewById(R.id.album).setOnClickListener(v -> {
            dialog.dismiss();
            dial(tel);
        });
        view.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        // Read after setContentView, which attaches the view to the dialog and gives it layout
        // params; an inflated view with a null root has none before that.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    @Override
    public void onRightClick(View v) {

        if (ContextCompat.checkSelfPermission(this, "android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED) {
            chooseContactNumber();
        } else {
            String[] permissions = new String[]{"android.permission.CALL_PHONE"};
            ActivityCompat.requestPermissions(this, permissions, 2004);
        }

    }


    @Override
    public void initView() {
        setTitle("联系我们");
        setHeaderLeft(R.mipmap.ic_back);
        // Seeds the grid with one empty LocalMedia so it starts with only the add tile.
        mEntityList.add(new LocalMedia());

        FullyGridLayoutManager manager = new FullyGridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        mRvChooseImg.setLayoutManager(manager);

        mImageAdapter = new GridNineImageAdapter();
        mImageAdapter.displayWidth(getWindowManager().getDefaultDisplay().getWidth(), 0);

        mRvChooseImg.setAdapter(mImageAdapter);
        mImageAdapter.setNewData(mEntityList);
        mImageAdapter.setOnItemClickListener(new GridNineImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The tapped position is used as an index into selectList, which lines up with the
                // grid because mEntityList holds selectList's items with the add tile only at the
                // end.
                LocalMedia media = null;
                if (selectList.size() > 0) {
                    media = selectList.get(position);
                }

                // pictureToVideo maps the stored picture type to PictureConfig's image, video or
                // audio type, which picks the preview: images open in a preview of the whole
                // selectList at the tapped position, while video and audio play the single path.
                int mediaType = PictureMimeType.pictureToVideo(media.getPictureType());
                switch (mediaType) {
                    case PictureConfig.TYPE_IMAGE:
                        PictureSelector.create(FeedbackActivity.this).externalPicturePreview(position, selectList);
                        break;
                    case PictureConfig.TYPE_VIDEO:
                        PictureSelector.create(FeedbackActivity.this).externalPictureVideo(media.getPath());
                        break;
                    case PictureConfig.TYPE_AUDIO:
                        PictureSelector.create(FeedbackActivity.this).externalPictureAudio(media.getPath());
                        break;
                }

            }

            @Override
            public void onAddPicClick() {
                choosePic();
            }

            @Override
            public void onDeletePicClick(int position) {
                mImageAdapter.remove(position);
                if (selectList.size() >= 1 && selectList.size() < 3) {
                    selectList.remove(position);
                }
                if (selectList.size() == 3) {
                    selectList.remove(position);
                    mEntityList.add(new LocalMedia());
                    mImageAdapter.setNewData(mEntityList);
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Trimmed, so whitespace-only text counts as empty and stops the submit with a
                // toast.
                String remark = et_content.getText().toString().trim();
                if (remark.isEmpty()){
                    MyToast.show(context,"请输入反馈内容");
                    return;
                }

                List<MultipartBody.Part> imgPart = new ArrayList<>();
                // Iterates mEntityList rather than selectList; the blank add tile has no path set,
                // and entries whose path fails AppUtil.isNoEmpty are left out, so only picked
                // files become img[] parts.
                for (LocalMedia media : mEntityList) {
                    if (AppUtil.isNoEmpty(media.getPath())) {
                        imgPart.add(HttpUtil.parsePart("img[]", new File(media.getPath())));
                    }
                }

                // feedback text is sent encrypted
                RequestBody mapRequestBody = RequestBody.create(null, jiami(remark));
                // The text body, created with a null media type, and the image parts go out
                // together in one opinion call; on success the activity shows a toast and
                // finishes, so a failed call leaves the form as it was.
                ApiUtil.getApiService().opinion(mapRequestBody, imgPart).compose(compose())
                        .subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
                            @Override
                            public void onHandleSuccess(String data) {

                                Log.e("减亏反馈加密","减亏反馈加密"+data);

                                MyToast.show(context, "反馈成功");
                                finish();
                            }
                        });

                break;
        }
    }




    /**
     * Camera sets module to 0 and album sets it to 1 before launching, and onActivityResult reads
     * module to decide how to merge the result. The gallery receives selectList as the current
     * selection.
     */
    private void choosePic() {
        final Dialog dialog = new Dialog(this, R.style.BottomDialog);
        View view = getLayoutInflater().inflate(R.layout.choose_pic, null);
        view.findViewById(R.id.camera).setOnClickListener(v -> {
            dialog.dismiss();
            module = 0;
            MediaUtil.openCamera(FeedbackActivity.this);
        });
        view.findViewById(R.id.album).setOnClickListener(v -> {
            dialog.dismiss();
            module = 1;
            MediaUtil.openGallery(FeedbackActivity.this, 3, 2, selectList, false);
        });
        view.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick leaves both lists untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:    // 图片选择结果回调
                // An album result replaces selectList, since the gallery was given the current
                // selection; a camera result is appended to what was already chosen. For example,
                // two album images and then one camera shot leave three in selectList, so no add
                // tile is appended and the grid shows three images.
                if (module == 1) {
                    selectList.clear();
                }
                selectList.addAll(PictureSelector.obtainMultipleResult(data));

                // A fresh list is built instead of editing the old one, holding selectList's items
                // plus the add tile only while fewer than three are chosen.
                mEntityList = new ArrayList<>();
                mEntityList.addAll(selectList);
                if (mEntityList.size() < 3) {
                    mEntityList.add(new LocalMedia());
                }
                mImageAdapter.setNewData(mEntityList);
                break;
        }
    }




    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        switch (requestCode) {
            case 2004:
                Log.e("获取电话权限","获取获取电话权限权限");
                // Checks the permission again instead of reading grantResults. On grant it opens
                // the chooser of the served numbers.
                if (ActivityCompat.checkSelfPermission(context, "android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED) {

                    chooseContactNumber();

                } else {
                    MyToast.show(context, "您没有开启相机权限，请去权限管理中心开启");
                }
                break;
        }
    }
}
