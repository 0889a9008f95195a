/*
 * Shows the signed-in user's profile and lets the user change the avatar, nickname, QQ and email.
 * getData fetches the user asynchronously into the cached user field, and fillView copies it into
 * the views. Taps open UserInfoEditActivity through openEditActivity, and onActivityResult writes
 * each returned value into both its view and the cached user. A new avatar goes through the camera
 * or gallery to onReturnImageUri, then uploadAvatar posts the file and updateUser saves the new
 * avatar id, after which the host activity is asked to reload. The cached user and the background
 * bitmap are shared across these callbacks, and the views must be bound before getData runs
 * because its callback fills them.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.belnevia.jslibrary.R;
import com.belnevia.scc.api.internal.identity.TUserLevel;
import com.belnevia.scc.api.internal.standard.TGender;
import com.belnevia.scc.api.internal.standard.TRegion;
import com.belnevia.scc.api.open.identity.OIdentityService;
import com.belnevia.scc.api.open.identity.OUser;
import com.belnevia.sdk.model.entity.AppEventBus;
import com.belnevia.sdk.ui.view.BadgeView;
import com.belnevia.sdk.ui.view.advance.sliding.SlidingMenu;
import com.belnevia.widget.titlebar.TitleBar;
import com.belnevia.wisedu.activity.MainActivity;
import com.belnevia.wisedu.activity.StyleTabMainActivity;
import com.belnevia.wisedu.activity.setting.UserInfoEditActivity;
import com.belnevia.wisedu.activity.theme.MainSliderActivity_;
import com.belnevia.wisedu.entity.UploadEntity;

import java.io.File;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.apache.http.Header;

public class UserCenterFragment extends BaseFragment {

    /**
     * Told when the nickname has been edited; the host activity is told when it implements it.
     */
    public interface OnNicknameChangedListener {

        /**
         * Receives the same newValue string that was just written into the nickname view and the
         * cached user.
         */
        void onNicknameChanged(String nickname);
    }

    private ImageView photoView;
    private TextView nicknameText;
    private TextView nameText;
    private TextView departmentText;
    private TextView objectText;
    private TextView hometownText;
    private TextView birthdayText;
    private TextView sexText;
    private TextView qqText;
    private TextView emailText;
    private TextView schoolCodeText;
    private Button nicknameEditButton;
    private LinearLayout qqRow;
    private LinearLayout emailRow;

    /**
     * Created on the first photo tap and reused afterwards; each showUploadDialog call sets its
     * texts and button listeners again.
     */
    private UploadDialog uploadDialog = null;
    @Inject
    ImageLoader imageLoader;
    @Inject
    private AsyncHttpClient httpClient;
    @Inject
    private OIdentityService.AsyncIface identityService;
    /**
     * Stays null until the getData callback completes. It is then replaced on each reload and
     * changed in place by edit results and avatar uploads, so a later upload or edit screen sends
     * the latest local values.
     */
    private OUser user;
    private LinearLayout birthdayRow;
    private LinearLayout hometownRow;
    private LinearLayout departmentRow;
    private LinearLayout sexRow;
    private LinearLayout objectRow;
    private TextView departmentHintText;
    private TextView objectHintText;
    private ConfigStore config;//用于获取消息数目
    private BadgeView badgeView;
    private View leftTitleView;
    private ImageView wallpaperView;
    /**
     * Holds either the decoded asset or a bitmap handed to onReturnBitmap. loadWallpaper reuses it
     * while it is not recycled, and onDetach recycles it and clears the field.
     */
    private Bitmap backgroundBitmap;
    private View contentView;
    private RelativeLayout topLayout;
    private Activity mActivity;
    private OnNicknameChangedListener nicknameListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so initTitleBar and onMessageNotify can read the theme and the guest state through
        // the host they were attached to.
        this.mActivity = activity;
        // If the host does not implement the interface, nicknameListener stays null and the
        // nickname change in onActivityResult notifies no one.
        if (activity instanceof OnNicknameChangedListener) {
            nicknameListener = (OnNicknameChangedListener) activity;
        }
    }

    private void loadWallpaper() {
        try {
            // A live bitmap is shown directly and no asset is decoded again. After onDetach has
            // recycled and cleared it, the asset is decoded anew.
            if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
                wallpaperView.setImageBitmap(backgroundBitmap);
            } else {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                // Decodes at a quarter of the width and height, a sixteenth of the pixels; for
                // example a 1600x1200 asset becomes 400x300.
                opt.inSampleSize = 4;
                InputStream in = getActivity().getResources().getAssets().open("user_bg.jpg");
                backgroundBitmap = BitmapFactory.decodeStream(in, null, opt);
                in.close();
                wallpaperView.setImageBitmap(backgroundBitmap);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // This runs after onDestroyView has already cleared the wallpaper view's drawable, so the
        // view no longer refers to this bitmap when it is recycled.
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The wallpaper view belongs to the host activity's window rather than to this fragment's
        // layout. It is looked up on both branches because onDestroyView clears it.
        wallpaperView = (ImageView) getActivity().getWindow().getDecorView().findViewById(R.id.wallpapper);

        // Only the exact argument value "transparent" selects the layout with the wallpaper and
        // fade-in. A missing bundle or any other value gives the plain layout with a sized header.
        if (getArguments() != null && "transparent".equals(getArguments().getString("theme", null))) {

            contentView = inflateContentView(com.belnevia.czqgzyjsxy.R.layout.activity_user_center_new);
            loadWallpaper();
            wallpaperView.setAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
        } else {

            contentView = inflateContentView(com.belnevia.czqgzyjsxy.R.layout.activity_user_center);
            // For a 1080-pixel-wide screen the header becomes 1080 by 600 pixels; see
            // setTopLayoutHeight.
            setTopLayoutHeight(0.55625f, contentView);
        }
        photoView = (ImageView) contentView.findViewById(com.belnevia.czqgzyjsxy.R.id.user_center_photo);

        nicknameText = (TextView) contentView.findViewById(com.belnevia.czqgzyjsxy.R.id.user_center_nickname);
        nicknameEditButton = (Button) contentView.findViewById(com.belnevia.czqgzyjsxy.R.id.user_center_nickname_edit);

        departmentText = (TextView) contentView.findViewById(com.belnevia.czqgzyjsxy.R.id.user_center_department);
        departmentHintText = (TextView) contentView.findViewById(com.belnevia.czqgzyjsxy.R.id.user_center_department_hint);
        schoolCodeText = (TextView) contentView.findViewById(com.belnevia.czqgzyjsxy.R.id.user_center_schoolcode);
        nameText = (TextView) contentView.findViewById(com.belnevia.czqgzyjsxy.R.id.user_center_name);
        objectText = (TextView) contentView.findViewById(com.belnevia.czqgzyjsxy.R.id.user_center_object);
        objectHintText = (TextView) contentView.findViewById(com.belnevia.czqgzyjsxy.R.id.user_center_object_hint);
        hometownText = (TextView) contentView.findViewById(com.belnevia.czqgzyjsxy.R.id.user_center_hometown);
        birthdayText = (TextView) contentView.findViewById(com.belnevia.czqgzyjsxy.R.id.user_center_birthday);
        sexText = (TextView) contentView.findViewById(com.belnevia.czqgzyjsxy.R.id.user_center_sex);
        qqText = (TextView) contentView.findViewById(com.belnevia.czqgzyjsxy.R.id.user_center_qq);
        emailText = (TextView) contentView.findViewById(com.belnevia.czqgzyjsxy.R.id.user_center_email);

        departmentRow = (LinearLayout) contentView.findViewById(com.belnevia.czqgzyjsxy.R.id.user_department);
        objectRow = (LinearLayout) contentView.findViewById(com.belnevia.czqgzyjsxy.R.id.user_object);
        hometownRow = (LinearLayout) contentView.findViewById(com.belnevia.czqgzyjsxy.R.id.user_hometown);
        birthdayRow = (LinearLayout) contentView.findViewById(com.belnevia.czqgzyjsxy.R.id.user_birthday);
        sexRow = (LinearLayout) contentView.findViewById(com.belnevia.czqgzyjsxy.R.id.user_sex);
        qqRow = (LinearLayout) contentView.findViewById(com.belnevia.czqgzyjsxy.R.id.user_qq);
        emailRow = (LinearLayout) contentView.findViewById(com.belnevia.czqgzyjsxy.R.id.user_email);

        // All views are bound before getData because its asynchronous callback calls fillView on
        // them. Listeners may fire before the user arrives, which openEditActivity and
        // uploadAvatar guard against.
        config = getConfig();
        getData();
        addListener();

        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (wallpaperView != null) {
            // Drops the shared view's reference to the background bitmap, which onDetach recycles
            // afterwards.
            wallpaperView.setImageDrawable(null);
        }
    }


    @Override
    public void onReturnBitmap(String uri, ImageView imageView, Bitmap bitmap, File cacheFile) {
        // Stores the bitmap so the next loadWallpaper shows it instead of decoding the asset;
        // onDetach will then recycle it.
        backgroundBitmap = bitmap;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        // Theme 0 gets a list button on the left, and that view is kept as the anchor for the
        // unread badge. With any other theme leftTitleView stays null and onMessageNotify shows no
        // badge.
        if (ThemeHelper.getTheme(mActivity) == 0) {
            titleBar.setMode(3);
            titleBar.setLeftActionImage(R.drawable.com_tit_bt_list);
            leftTitleView = titleBar.getLeftView();
        } else {
            titleBar.setMode(1);
        }
        titleBar.setTitleName(com.belnevia.czqgzyjsxy.R.string.user_center);
        titleBar.setBackgroundResource(ThemeHelper.getThemeColor(mActivity));
        // A true "title" argument overrides the mode picked above with mode 0, whatever the theme
        // is.
        if (getArguments() != null && getArguments().getBoolean("title")) {
            titleBar.setMode(0);
        }
    }

    @Override
    public void onBackAction() {
        // The host is cast to MainActivity without a check, so this back action needs that host.
        // If the sliding menu is null, the action does nothing.
        SlidingMenu slidingMenu = ((MainActivity) getActivity()).getSlidingMenu();
        if (slidingMenu != null) {
            slidingMenu.toggle();
        }
    }

    /**
     * 根据返回的参数对用户信息进行填充
     */
    private void fillView() {
        // Requires user to be non-null, as the getData callback ensures. An avatar id of 0 leaves
        // the photo as the layout shows it, otherwise the image is loaded from the id's URL.
        if (user.getAvatar() != 0) {
            imageLoader.displayImage(FileUrlBuilder.userAvatarUrl(user.getAvatar()), photoView, DisplayOptions.AVATAR);
        }
        nicknameText.setText(user.getNickname());
        nicknameEditButton.setVisibility(View.VISIBLE);

        nameText.setText(getString(com.belnevia.czqgzyjsxy.R.string.user_name) + ":" + user.getRealname());
        departmentText.setText(user.getDepartmentName());
        objectText.setText(user.getSpecialtyName());
        // A user without a birth region gets an empty hometown rather than a null dereference.
        hometownText.setText(user.getBirthRegion() == null ? "" : user.getBirthRegion().getName());

        // The birthday is a millisecond timestamp, and 0 leaves the field untouched; for example
        // 0L would otherwise format as 1970-01-01 in UTC.
        if (user.getBirthday() != 0) {
            birthdayText.setText(new SimpleDateFormat("yyyy-MM-dd").format(user.getBirthday()));
        }

        if (user.getGender() != null) {
            // Gender value 1 shows the man text and 2 the woman text. Any other value, or a null
            // gender, leaves the sex text as it was.
            if (user.getGender().getValue() == 1) {
                sexText.setText(getString(com.belnevia.czqgzyjsxy.R.string.man));
            } else if (user.getGender().getValue() == 2) {
                sexText.setText(getString(com.belnevia.czqgzyjsxy.R.string.woman));
            }
        }


        qqText.setText(user.getQq());
        emailText.setText(user.getEmail());

        // True when the level is null or equals STU_USER; any other non-null level takes the staff
        // labels for the code, department and specialty rows.
        boolean isStudent = !(user.getUserLevel() != null && user.getUserLevel() != TUserLevel.STU_USER);

        if (isStudent) {
            schoolCodeText.setText(getString(com.belnevia.czqgzyjsxy.R.string.user_school_code) + ":" + user.getIdsNo());
            departmentHintText.setText(getString(com.belnevia.czqgzyjsxy.R.string.user_center_department));
            objectHintText.setText(getString(com.belnevia.czqgzyjsxy.R.string.user_center_object));
        } else {
            schoolCodeText.setText(getString(com.belnevia.czqgzyjsxy.R.string.user_work_code) + user.getIdsNo());
            departmentHintText.setText(getString(com.belnevia.czqgzyjsxy.R.string.work_department));
            objectHintText.setText(getString(com.belnevia.czqgzyjsxy.R.string.work_job));
        }
    }

    /**
     * 给各个栏配置点击事件
     */
    private void addListener() {
        // Only the photo, the nickname button and the QQ and email rows get handlers here; the
        // department, specialty, hometown, birthday and sex rows are bound but not clickable from
        // this method.
        photoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showUploadDialog();
            }
        });

        nicknameEditButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the same number as whichItem and requestCode (0 here, 6 and 7 below), so
                // the result comes back to the matching case in onActivityResult.
                openEditActivity(nicknameText.getText().toString(), 0, getString(com.belnevia.czqgzyjsxy.R.string.login_nick), 0);
            }
        });

        qqRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openEditActivity(qqText.getText().toString(), 6, getString(com.belnevia.czqgzyjsxy.R.string.user_center_qq), 6);
            }
        });
        emailRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openEditActivity(emailText.getText().toString(), 7, getString(com.belnevia.czqgzyjsxy.R.string.user_center_email), 7);
            }
        });
    }

    /**
     * 调用父类中的方法来获取URI，并设置给头像 ,同时调用方法上传头像到服务器
     */
    @Override
    public void onReturnImageUri(String newUrl) {
        // The new image is shown locally right away, while uploadAvatar works in the background.
        // If the user is not loaded yet, the image still shows but nothing is uploaded.
        super.onReturnImageUri(newUrl);
        Logger.getInstance().d(newUrl);
        uploadAvatar(newUrl);
        imageLoader.displayImage(newUrl, photoView, DisplayOptions.AVATAR);
    }


    /**
     * 上传头像
     */
    private void showUploadDialog() {
        // The message line is hidden, and both buttons are given new listeners on every show, so
        // the handlers set here always replace earlier ones.
        if (uploadDialog == null) {
            uploadDialog = new UploadDialog(getActivity());
        }
        uploadDialog.show();
        uploadDialog.messageText.setVisibility(View.GONE);
        uploadDialog.titleText.setText(getString(com.belnevia.czqgzyjsxy.R.string.login_upload_head));
        uploadDialog.firstButton.setText(getString(com.belnevia.czqgzyjsxy.R.string.login_camera));
        uploadDialog.secondButton.setText(getString(com.belnevia.czqgzyjsxy.R.string.login_gallery));
        uploadDialog.firstButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The true flag is passed on to the base class's capture method. Its result is
                // expected back through onReturnImageUri.
                doCamera(true);
                uploadDialog.dismiss();
            }
        });
        uploadDialog.secondButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                doGallery(true);
                uploadDialog.dismiss();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent ends the method without changing anything. Each case writes the
        // "newValue" extra into both the visible field and the cached user, so later saves carry
        // it.
        if (data != null) {
            switch (requestCode) {
                case 0://nick修改
                    nicknameText.setText(data.getStringExtra("newValue"));
                    user.setNickname(data.getStringExtra("newValue"));
                    // Only MainActivity and StyleTabMainActivity hosts are asked to reload after a
                    // nickname change; other hosts are not refreshed.
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).getData();
                    } else if (getActivity() instanceof StyleTabMainActivity) {
                        ((StyleTabMainActivity) getActivity()).getData();
                    }
                    // Runs after the host reload call, and receives the same newValue string as
                    // the view.
                    if (nicknameListener != null) {
                        nicknameListener.onNicknameChanged(data.getStringExtra("newValue"));
                    }
                    ToastUtils.show(getActivity(), com.belnevia.czqgzyjsxy.R.string.usercenter_save_suc);
                    break;
                case 1://department修改
                    departmentText.setText(data.getStringExtra("newValue"));
                    user.setDepartmentName(data.getStringExtra("newValue"));
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).getData();
                    } else if (getActivity() instanceof StyleTabMainActivity) {
                        ((StyleTabMainActivity) getActivity()).getData();
                    }
                    ToastUtils.show(getActivity(), com.belnevia.czqgzyjsxy.R.string.usercenter_save_suc);
                    break;
                case 2://specialtyName修改
                    objectText.setText(data.getStringExtra("newValue"));
                    user.setSpecialtyName(data.getStringExtra("newValue"));
                    ToastUtils.show(getActivity(), com.belnevia.czqgzyjsxy.R.string.usercenter_save_suc);
                    break;
                case 3://TRegion修改
                    // The reload is asynchronous, so the region set just below shows at once and
                    // is later replaced by the server's user when getData completes.
                    getData();//重新加载用户信息
                    hometownText.setText(data.getStringExtra("newValue"));
                    TRegion newTRegion = new TRegion();
                    newTRegion.setName(data.getStringExtra("newValue"));
                    user.setBirthRegion(newTRegion);
                    ToastUtils.show(getActivity(), com.belnevia.czqgzyjsxy.R.string.usercenter_save_suc);
                    break;
                case 4://birthday修改
                    birthdayText.setText(data.getStringExtra("newValue"));
                    // If the text does not parse as yyyy-MM-dd, the view still shows it but the
                    // cached birthday keeps its old value.
                    try {
                        user.setBirthday(new SimpleDateFormat("yyyy-MM-dd").parse(data.getStringExtra("newValue")).getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    ToastUtils.show(getActivity(), com.belnevia.czqgzyjsxy.R.string.usercenter_save_suc);
                    break;
                case 5://gender修改
                    sexText.setText(data.getStringExtra("newValue"));
                    // The returned text is compared with the localized man and woman strings, and
                    // a string matching neither leaves the gender unchanged.
                    if (data.getStringExtra("newValue").equals(getString(com.belnevia.czqgzyjsxy.R.string.man))) {
                        user.setGender(TGender.BOY);
                    } else if (data.getStringExtra("newValue").equals(getString(com.belnevia.czqgzyjsxy.R.string.woman))) {
                        user.setGender(TGender.GIRL);
                    }
                    ToastUtils.show(getActivity(), com.belnevia.czqgzyjsxy.R.string.usercenter_save_suc);
                    break;
                case 6://QQ修改
                    qqText.setText(data.getStringExtra("newValue"));
                    user.setQq(data.getStringExtra("newValue"));
                    ToastUtils.show(getActivity(), com.belnevia.czqgzyjsxy.R.string.usercenter_save_suc);
                    break;
                case 7://email修改
                    emailText.setText(data.getStringExtra("newValue"));
                    user.setEmail(data.getStringExtra("newValue"));
                    ToastUtils.show(getActivity(), com.belnevia.czqgzyjsxy.R.string.usercenter_save_suc);
                    break;
            }
        }
    }

    /**
     * 获取用户信息
     */
    private void getData() {
        // If the fragment is detached before the callback (getActivity is null), the result is
        // dropped. An exception thrown while filling is printed and not rethrown, so fields filled
        // before it keep their new values.
        AccountHelper.getInstance(getActivity()).getAsyncUser(new AsyncCallback<OUser>() {
            @Override
            public void onError(Exception e) {
                ErrorHandler.handle(getApplicationZ(), e);
            }

            @Override
            public void onComplete(OUser oUser) {
                if (getActivity() != null) {
                    try {
                        user = oUser;
                        fillView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 上传头像，先上传头像到服务器，然后调用修改用户信息的服务
     */
    private void uploadAvatar(String newUrl) {
        if (user == null) {
            ToastUtils.show(getActivity(), com.belnevia.czqgzyjsxy.R.string.usercenter_user_err);
            return;
        }
        try {
            Logger.getInstance().d("--url=" + newUrl);
            // The path is everything after the first seven characters of the URI. A shorter string
            // throws here and is caught below, so no upload is made.
            String filePath = newUrl.substring(7, newUrl.length());
            Logger.getInstance().d("--url=" + filePath);
            RequestParams params = new RequestParams();
            params.put("file", new File(filePath));
            params.put("bizKey", "user-avatar");
            // The user must already be loaded by getData. Until then the user is told so above
            // and no upload happens, though onReturnImageUri still shows the new image locally.
            params.put("owner", String.valueOf(user.getId()));
            Logger.getInstance().d("-------UrlConfig.getUploadUrl()==" + FileUrlBuilder.uploadUrl());

            // Sends the file as multipart form data, with the business key and the owner's user id
            // as extra form fields.
            httpClient.post(FileUrlBuilder.uploadUrl(),
                    params, new TextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              String responseString) {
                            Logger.getInstance().d("--------content==" + responseString);
                            // The response JSON is parsed into an UploadEntity. Its id becomes the
                            // cached user's avatar, and that user is then saved through
                            // updateUser; the avatar changes on the server only once both steps
                            // succeed.
                            UploadEntity uploadEntity = new GsonWrapper().fromJson(responseString, UploadEntity.class);
                            Logger.getInstance().d("-------- uploadEntity.getId()==" + uploadEntity.getId());
                            user.setAvatar(uploadEntity.getId());
                            updateUser(user);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String responseString, Throwable error) {
                            // A failed upload is only logged, so the user still sees the local
                            // image and the cached avatar id is unchanged.
                            Logger.getInstance().d(error);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改简单的用户信息，如头像，昵称
     */
    private void updateUser(OUser user) {
        // Sends the whole cached user object, so unsaved local edits such as a changed nickname
        // travel with the avatar change.
        identityService.updateSimpleUser(user, new AsyncCallback<Void>() {

            @Override
            public void onError(Exception exception) {
                ErrorHandler.handle(getApplicationZ(), exception);
            }

            @Override
            public void onComplete(Void result) {
                ToastUtils.show(getApplicationZ(), com.belnevia.czqgzyjsxy.R.string.upload_user_photo_success);
                // Three host types are asked to reload their user data; any other host gets the
                // success toast only.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).getData();
                } else if (getActivity() instanceof StyleTabMainActivity) {
                    ((StyleTabMainActivity) getActivity()).getData();
                } else if (getActivity() instanceof MainSliderActivity_) {
                    ((MainSliderActivity_) getActivity()).getData();
                }
            }
        });
    }

    @Override
    public void onMessageNotify(AppEventBus appEventBus) {
        // Events of any other type are ignored.
        if (appEventBus.getType() == 0) {
            long count = appEventBus.getMessageNum();
            if (getActivity() != null && leftTitleView!=null) {
                // The badge is created once, on the first event after initTitleBar has stored a
                // left view. Without that view (non-zero theme) or without an attached activity,
                // nothing is shown.
                if (badgeView == null) {
                    badgeView = new BadgeView(getActivity().getApplicationContext(), leftTitleView);
                }
                // A guest never sees the badge, whatever the count is.
                if (AccountHelper.getInstance(mActivity).isGuest()) {
                    badgeView.hide();
                } else {
                    // A count of -1 means the event carries no number, so the stored
                    // "unread_count_message" is used, defaulting to 0. For example, a stored 5
                    // shows the badge, and a missing key hides it.
                    if (count == -1) {
                        count = config.getLong("unread_count_message", 0L);
                    }
                    if (count > 0) {
                        badgeView.setBackgroundResource(com.belnevia.czqgzyjsxy.R.drawable.com_tip_bg);
                        badgeView.setText(NumberFormatUtils.formatCount(count));
                        badgeView.setBadgeMargin(0, 1);
                        badgeView.show();
                    } else {
                        badgeView.hide();
                    }
                }
            }
        }
    }

    /**
     * 打开修改用户信息的界面
     */
    private void openEditActivity(String oldValue, int whichItem, String title, int requestCode) {
        // Until getData has delivered a user, a tap only shows the error toast and no edit screen
        // is opened.
        if (user == null) {
            ToastUtils.show(getActivity(), com.belnevia.czqgzyjsxy.R.string.usercenter_user_err);
        } else {
            Intent intent = new Intent(getActivity(), UserInfoEditActivity.class);
            // The edit screen receives the whole cached user and the current text. The result for
            // requestCode is handled by the same-numbered case in onActivityResult.
            intent.putExtra("user", user);
            intent.putExtra("oldValue", oldValue);
            intent.putExtra("whichItem", whichItem);//指定修改哪几项信息
            intent.putExtra("title", title);
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Requires the top layout's parent to be a LinearLayout, since its layout params are cast to
     * LinearLayout.LayoutParams.
     */
    private void setTopLayoutHeight(float ratio, View root) {
        topLayout = (RelativeLayout) root.findViewById(com.belnevia.czqgzyjsxy.R.id.top_layout);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        float width = outMetrics.widthPixels;
        // Height is a fraction of the screen width, and the int cast truncates it: 0.55625 times
        // 720 is 400.5, giving 400 pixels.
        float height = ratio * outMetrics.widthPixels;
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        linearParams.width = (int) width;
        linearParams.height = (int) height;
        topLayout.setLayoutParams(linearParams);
    }

}
