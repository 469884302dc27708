/*
 * Edits the signed-in user's profile: nickname, sex, city and avatar. Changes are staged in
 * cardInfo, which starts as a copy of the values in SettingManager. On back, submitChanges
 * compares cardInfo with SettingManager and sends an update task only when something differs.
 * Child activities return through onActivityResult by request code: 1 is the city picker, 2 is a
 * camera capture that is then cropped, and 4 is a cropped or picked image written to
 * tempAvatarFile and then uploaded. Results from downloads, the profile update and profile
 * refreshes arrive asynchronously in onMessage, which is registered with SessionManager in
 * onCreate and removed in onDestroy.
 */
package com.galmeto.meshow.main.mynamecard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.common.text.ApiRequests;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.model.UserProfile;
import com.galmeto.meshow.model.CityInfo;
import com.galmeto.meshow.download.DownloadManager;
import com.galmeto.meshow.download.DownloadTask;
import com.galmeto.meshow.download.UploadManager2;
import com.galmeto.meshow.download.UploadTask;
import com.galmeto.meshow.main.UploadCancelListener;
import com.galmeto.meshow.net.HttpTaskManager;
import com.galmeto.meshow.util.MeshowMessage;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.AppUtils;
import com.galmeto.meshow.util.SessionManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class MyNameCardEdit extends Activity implements MessageListener {

    private ImageView avatarView;
    private TextView nickNameView;
    private TextView cityView;
    ImageView sexView;
    TextView sexTextView;
    /**
     * Pending edits. Its nickname is reverted to the saved value when an update fails.
     */
    UserProfile cardInfo;
    /**
     * Compiled from a fixed word list as one alternation group.
     */
    Pattern forbiddenPattern;
    File photoDir;
    ProgressDialog uploadDialog;
    ProgressDialog modifyDialog;
    @SuppressLint("HandlerLeak")
    public Handler handler = new EditHandler(this);

    private String listenerKey;
    Uri avatarUri;

    /**
     * Set by takePhoto and checked in the request-2 result before cropping.
     */
    File captureFile;
    private File tempAvatarFile;
    /**
     * Sex value used to highlight the current choice when the sex dialog opens. It starts out
     * equal to the saved sex.
     */
    int sex;

    AlertDialog.Builder nameDialogBuilder;
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_mynamecard_edit);
        
        // The key returned here is needed to unregister in onDestroy.
        listenerKey = SessionManager.getInstance().addListener(this);
        
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        for (String w : new String("KK唱响,官方,运营,代理,客服,米秀,小米,巡管,管理,kktv,kktv1,kktv2,kktv3,kktv4,kktv5,kktv6,kktv7,kktv8,kktv9,kk唱响").split(",")){
            sb.append(w + "|");
        }
        // Swaps the trailing "|" for ")". For example, the words a,b first build "(a|b|", which
        // becomes "(a|b)".
        sb.replace(sb.length() - 1, sb.length(), ")");
        forbiddenPattern = Pattern.compile(sb.toString());
        
        cardInfo = new UserProfile();
        cardInfo.setSex(SettingManager.getInstance().getSex());
        cardInfo.setNickName(SettingManager.getInstance().getNickName());
        cardInfo.setCityId(SettingManager.getInstance().getCityId());
        sex = cardInfo.getSex();

        
        // The camera saves captures into this directory, which is created if it is missing.
        photoDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
        photoDir.mkdirs();
        
        ((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_namecard_edit_title);
        ImageView leftBt = (ImageView) findViewById(R.id.left_bt);
        leftBt.setImageResource(R.drawable.kk_title_back);
        leftBt.setOnClickListener(new EditBackListener(this));
        findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);
        
        nickNameView = (TextView) findViewById(R.id.nick_name);
        sexView = (ImageView) findViewById(R.id.sex);
        cityView = (TextView) findViewById(R.id.city);
        avatarView = (ImageView) findViewById(R.id.avatar);
        sexTextView=(TextView)findViewById(R.id.sex_text);
        
        String fileName = AppPaths.avatarPath + "tempAvatar.png";
        // The crop and pick intents write their output to this URI, and the upload step in
        // onActivityResult reads the same file.
        avatarUri = Uri.parse("file:///" + fileName);
        tempAvatarFile = new File(fileName);
        if (!tempAvatarFile.getParentFile().exists()){
            tempAvatarFile.getParentFile().mkdirs();
        }
        
        refreshViews();
        AppUtils.setAppContext(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        SessionManager.getInstance().removeListener(listenerKey);
        listenerKey = null;
        
        nickNameView = null;
        avatarView = null;
        sexView = null;
        cityView = null;
        
        cardInfo = null;
    }
    
    /**
     * Reuses one dialog until onMessage clears it after a profile-update result, and shows nothing
     * while the activity is finishing.
     */
    void showModifyDialog(){
        if (!isFinishing()){
            if (modifyDialog == null){
                modifyDialog = new ProgressDialog(this);
                modifyDialog.setMessage(getString(R.string.kk_modifying_nickname));
                modifyDialog.setCanceledOnTouchOutside(false);
                modifyDialog.setCancelable(true);
            }
            modifyDialog.show();
        }
    }
    
    void takePhoto(){
        try {
            File dir = photoDir;
            Date date = new Date(System.currentTimeMillis());
            // The name has one-second resolution, so two captures in the same second would share a
            // file name.
            String fileName = "IMG_" + new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(date) + ".jpg";
            captureFile = new File(dir, fileName);
            Intent intentCapture = new Intent("android.media.action.IMAGE_CAPTURE");
            intentCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
            // Request code 2 sends the capture to the crop step in onActivityResult.
            intentCapture.putExtra("return-data", true);
            startActivityForResult(intentCapture, 2);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
    
    void pickPhoto(){
        try {
            Intent intentPick;
            // 小米机型使用 PICK
            if ("Xiaomi".equals(Build.BRAND)){
                intentPick = new Intent("android.intent.action.PICK", null);
            } else {
                intentPick = new Intent("android.intent.action.GET_CONTENT", null);
            }
            intentPick.setType("image/*");
            intentPick.putExtra("crop", "true");
            // The aspect ratio of 4 to 4 asks for a square crop.
            intentPick.putExtra("aspectX", 4);
            intentPick.putExtra("aspectY", 4);
            intentPick.putExtra("scale", true);
            intentPick.putExtra("return-data", false);
            intentPick.putExtra(MediaStore.EXTRA_OUTPUT, avatarUri);
            intentPick.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
            intentPick.putExtra("noFaceDetection", true);
            // Request code 4 goes straight to upload, skipping the separate crop step used for
            // camera captures.
            startActivityForResult(intentPick, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void refreshViews(){
        nickNameView.setText(SettingManager.getInstance().getNickName());
        
        loadAvatar(false);
        
        // Sex 1 means male; any other value, including 0, shows the female icon and text.
        int resId = SettingManager.getInstance().getSex() == 1 ? R.drawable.kk_sex_icon_man : 
            R.drawable.kk_sex_icon_women;
        sexView.setImageResource(resId);
        
        int resIdText=SettingManager.getInstance().getSex() == 1 ? R.string.kk_sex_mans : 
            R.string.kk_sex_womens;
        sexTextView.setText(resIdText);
        
        int cityId = SettingManager.getInstance().getCityId();
        // City id 0 means no city is set, so the label is blanked.
        if (cityId != 0){
            cityView.setText(AppUtils.getFullCityName(this, cityId));
        } else {
            cityView.setText("");
        }
    }
    
    void loadAvatar(boolean setNew){
        String url = SettingManager.getInstance().getAvatarUrl();
        int resId;
        
        int uSex = setNew ? cardInfo.getSex() : SettingManager.getInstance().getSex();
        if (uSex == 1){
            resId = R.drawable.kk_default_avatar_big_men;
        } else {
            resId = R.drawable.kk_default_avatar_big_women;
        }
        
        if (url == null || "".equals(url) || !url.startsWith("http://") || !AppUtils.isSdCardMounted()){
            avatarView.setImageResource(resId);
        } else {
            // The cache file is named by the URL's hashCode, which can be negative, for example a
            // name like "-12345".
            String filePath = AppPaths.avatarPath + url.hashCode();
            File f = new File(filePath);
            if(f.exists()) {
                avatarView.setImageURI(Uri.parse(filePath));
            }else {
                // On a cache miss the download is queued and the default image shows until message
                // 202 arrives in onMessage.
                DownloadTask task = new DownloadTask(url, filePath);
                DownloadManager.getInstance().addTask(task);
                avatarView.setImageResource(resId);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Results other than RESULT_OK, such as a cancelled picker, are ignored for every request
        // code.
        if (resultCode == RESULT_OK){
            switch (requestCode) {
            case 1:
                if (data == null){
                    break;
                }
                // CitySetter returns the whole CityInfo under the "cityId" key.
                CityInfo cityInfo = (CityInfo) data.getSerializableExtra("cityId");
                if (cityInfo == null){
                    break;
                }
                int cityId = cityInfo.getId();
                // Only cardInfo changes here; the city is sent when submitChanges runs.
                cardInfo.setCityId(cityId);
                cityView.setText(AppUtils.getFullCityName(this, cityId));
                break;
            case 2:
                if (captureFile != null && captureFile.exists()) {
                    try {
                        // 拍照后裁剪
                        Intent intentCrop = new Intent("com.android.camera.action.CROP");
                        // The crop reads the camera file and writes into avatarUri, and its result
                        // returns as request 4.
                        intentCrop.setDataAndType(Uri.fromFile(captureFile), "image/*");
                        intentCrop.putExtra("crop", "true");
                        intentCrop.putExtra("aspectX", 4);
                        intentCrop.putExtra("aspectY", 4);
                        intentCrop.putExtra("scale", true);
                        intentCrop.putExtra("return-data", false);
                        intentCrop.putExtra(MediaStore.EXTRA_OUTPUT, avatarUri);
                        intentCrop.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
                        intentCrop.putExtra("noFaceDetection", true);
                        startActivityForResult(intentCrop, 4);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showToastResId(this, R.string.kk_error_file_not_found);
                }
                break;
            case 4:
                // A new progress dialog is made for each upload. Cancelling it hands the task to
                // UploadCancelListener.
                uploadDialog = new ProgressDialog(this);
                uploadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                uploadDialog.setCanceledOnTouchOutside(false);
                uploadDialog.setCancelable(true);
                UploadTask uploadTask = new UploadTask(tempAvatarFile.getAbsolutePath(), 0);
                uploadDialog.setMessage(getResources().getString(R.string.kk_uploading));
                uploadDialog.setOnCancelListener(new UploadCancelListener(this, uploadTask));
                // The task reports back through this activity's onMessage and updates uploadDialog
                // as its progress view.
                uploadTask.listener = this;
                uploadTask.progressView = uploadDialog;
                uploadTask.context = this;
                UploadManager2.getInstance().upload(uploadTask);
                uploadDialog.show();
                break;
            }
        }
    }
    
    @Override
    public void onBackPressed() {
        // Runs before super.onBackPressed, so the result code is set before the activity finishes.
        submitChanges();
        super.onBackPressed();
    }
    
    final void submitChanges(){
        // 有修改
        if (cardInfo.getSex() != SettingManager.getInstance().getSex()
                || (cardInfo.getNickName() != null && !cardInfo.getNickName().equals(SettingManager.getInstance().getNickName()))
                || (cardInfo.getCityId() != 0 && cardInfo.getCityId() != SettingManager.getInstance().getCityId())){
            
            // With no token or no network the method returns without calling setResult, so the
            // caller gets the default result.
            if (SettingManager.getInstance().getToken() == null) {
                AppUtils.showToastResId(this, R.string.kk_login_not_yet);
                return;
            }
            
            if (AppUtils.getNetworkType(this) == 0) {
                AppUtils.showToastResId(this, R.string.kk_error_no_network);
                return;
            }

            HttpTaskManager.getInstance().createUpdateProfileTask(cardInfo);
            // 15 tells the caller an update was sent, and 16 that nothing changed.
            setResult(15);
        } else {
            setResult(16);
        }
    }
    
    public void onNameClick(View v){
        // The dialog is built and shown only while the builder is null, so a later click shows
        // nothing until that field is set back to null.
        if (nameDialogBuilder == null){
            nameDialogBuilder = new AlertDialog.Builder(this);
            nameDialogBuilder.setTitle(R.string.kk_edit_name);
    
            final EditText nameView = new EditText(this);
            nameView.setText(nickNameView.getText().toString());
            nameView.setSelectAllOnFocus(true);
            nameView.setHint(R.string.kk_edit_name_hint);
            nameView.setSingleLine(true);
            nameView.setLines(1);
            nameView.setHintTextColor(Color.parseColor("#FF9D9D9D"));
            // Limits nickname input to 10 characters.
            InputFilter[] filter = new InputFilter[]{ new InputFilter.LengthFilter(10) };
            nameView.setFilters(filter);
            
            
            nameDialogBuilder.setView(nameView);
            nameDialogBuilder.setPositiveButton(R.string.kk_ok, new NameSaveListener(this, nameView));
            nameDialogBuilder.setNegativeButton(R.string.kk_cancel, new CancelListener(this));
    
            AlertDialog alterDialog = nameDialogBuilder.create();
            alterDialog.setOnDismissListener(new NameCardDismissListener(this));
            alterDialog.show();
        }
    }
    
    public void onSexClick(View v){
        final Dialog sexDialog=  new Dialog(this,R.style.Theme_KKDialog);
        sexDialog.setCanceledOnTouchOutside(false);
        View dialogView= LayoutInflater.from(this).inflate(R.layout.kk_sex_select_window, null);
        Button next=(Button)dialogView.findViewById(R.id.next_btn);
        Button cancel=(Button)dialogView.findViewById(R.id.cancel_btn);
        final ImageView manChoice=(ImageView)dialogView.findViewById(R.id.man_choice);
        final ImageView womanChoice=(ImageView)dialogView.findViewById(R.id.woman_choice);
        sexDialog.setContentView(dialogView);
        sexDialog.show();

        // The pressed image marks the current sex: 1 highlights male, and any other value
        // highlights female.
        if(sex == 1){
            manChoice.setImageResource(R.drawable.kk_enroll_sex_man_pressed);
            womanChoice.setImageResource(R.drawable.kk_enroll_sex_woman_normal);
        }else{
            manChoice.setImageResource(R.drawable.kk_enroll_sex_man_normal);
            womanChoice.setImageResource(R.drawable.kk_enroll_sex_woman_pressed);
        }
        // The confirm and revert listeners get the dialog so they can close it.
        manChoice.setOnClickListener(new MaleSelectListener(this, manChoice, womanChoice));
        womanChoice.setOnClickListener(new FemaleSelectListener(this, womanChoice, manChoice));
        next.setOnClickListener(new SexConfirmListener(this, sexDialog));
        cancel.setOnClickListener(new SexRevertListener(this, sexDialog));
    }
    
    public void onCityClick(View v){
        Intent intent = new Intent(this, CitySetter.class);
        // The city comes back through onActivityResult as request 1.
        startActivityForResult(intent, 1);
    }
    
    public void onAvatarClick(View v){
        String cancel = getString(R.string.kk_cancel);
        String[] choices = {getString(R.string.kk_take_photo_camera), getString(R.string.kk_take_photo_grallery)};

        // The light theme is applied to both the list adapter and the dialog builder.
        final ContextThemeWrapper wrapper = new ContextThemeWrapper(this, android.R.style.Theme_Light);
        ArrayAdapter adapter = new ArrayAdapter(wrapper, android.R.layout.simple_list_item_1, choices);
        AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);
        // A checked item of -1 means no choice is preselected.
        builder.setSingleChoiceItems(adapter, -1, new AvatarChoiceListener(this));
        builder.setNegativeButton(cancel, new CancelListener(this)).setTitle(R.string.kk_add_photo_title);
        builder.create().show();
    }

    @Override
    public final void onMessage(MeshowMessage message) {
        if ("onMsg->" + message.type == null) {
        }
        
        // 登录失效
        if (message.rc == 30001005) {
            if (!isFinishing()) {
                AppUtils.showConfirmDialog(this, getString(R.string.app_name), getString(R.string.kk_error_http_invalid_token), false);
            }
            return;
        }
        
        switch (message.type) {
        // 头像下载完成
        case 202:
            if (message.rc == 0) {
                DownloadTask task = (DownloadTask) message.data;
                if(task==null)
                	return;
                String url = SettingManager.getInstance().getAvatarUrl();
                if (url != null && url.equals(task.url)){
                    int resId;
        
                    int uSex = SettingManager.getInstance().getSex();
                    if (uSex == 1){
                        resId = R.drawable.kk_default_avatar_big_men;
                    } else {
                        resId = R.drawable.kk_default_avatar_big_women;
                    }
                    
                    // The cache name must match loadAvatar's url.hashCode() naming to find the
                    // downloaded file.
                    String filePath = AppPaths.avatarPath + url.hashCode();
                    File f = new File(filePath);
                    if(f.exists()) {
                        avatarView.setImageURI(Uri.parse(filePath));
                    }else {
                        avatarView.setImageResource(resId);
                    }
                }
            }
            break;
        // 资料修改结果
        case 10005002:
            if (modifyDialog != null && modifyDialog.isShowing()){
                modifyDialog.dismiss();
            }
            modifyDialog = null;
            
            if (message.rc == 0){
                // On success only the nickname is copied into the view and SettingManager.
                nickNameView.setText(cardInfo.getNickName());
                SettingManager.getInstance().setNickName(cardInfo.getNickName());
            } else {
                AppUtils.showToast(this, getString(ApiRequests.errorCodeToResId(message.rc)));
                // On failure the pending nickname returns to the saved one, so the next
                // submitChanges will not resend it.
                cardInfo.setNickName(SettingManager.getInstance().getNickName());
            }
            break;
        // On success the views are redrawn from SettingManager.
        case 10001013:
            if(message.rc == 0){
                refreshViews();
            }
            break;
        default:
            break;
        }
    }
}
