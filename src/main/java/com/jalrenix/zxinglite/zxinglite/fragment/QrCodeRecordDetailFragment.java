/*
 * Shows one saved QR record on a detail page. initViews reads a zero-based index, a total and the
 * record from the fragment arguments. It re-encodes the record's text into a square bitmap, shows
 * it, and writes it to a temp file that every detail page shares. Tapping the collection view
 * flips the record's collected flag, swaps its background and saves the record through DBManager.
 * Long-pressing the image offers save or share: save hands the view's rendered bitmap to
 * SaveImageUtils, and share rewrites the temp file from the shown bitmap and sends it through
 * shareMsg. Views are bound in onCreateView so that onActivityCreated can fill them and attach
 * listeners.
 */
package com.jalrenix.zxinglite.zxinglite.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.encoding.EncodingUtils;
import com.jalrenix.zxinglite.zxinglite.MyApplication;
import com.jalrenix.zxinglite.zxinglite.R;
import com.jalrenix.zxinglite.zxinglite.activity.QrCodeSpecialActivity;
import com.jalrenix.zxinglite.zxinglite.constant.Constants;
import com.jalrenix.zxinglite.zxinglite.db.DBManager;
import com.jalrenix.zxinglite.zxinglite.model.QrCodeScan;
import com.jalrenix.zxinglite.zxinglite.utils.CommonUtils;
import com.jalrenix.zxinglite.zxinglite.utils.DataUtils;
import com.jalrenix.zxinglite.zxinglite.utils.SaveImageUtils;
import com.jalrenix.zxinglite.zxinglite.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class QrCodeRecordDetailFragment extends Fragment {

    public static final String TAG = QrCodeRecordDetailFragment.class.getSimpleName();

    private ImageView imageView;
    private TextView pageIndexView, nameView, collectionView, tagView, timeView;

    /**
     * The record shown on this page, read from the arguments in initViews; the collection listener
     * changes this same object and saves it, so it must be set before any tap.
     */
    private QrCodeScan qrCodeScan;
    private DBManager dbManager;

    /**
     * Arguments start as an empty Bundle, so the caller must add "qrcode_index", "qrcode_total"
     * and "qrcode_scan" before the view is created; a missing int reads as 0 and a missing record
     * leaves the page unfilled.
     */
    public static QrCodeRecordDetailFragment newInstance() {
        Bundle args = new Bundle();
        QrCodeRecordDetailFragment fragment = new QrCodeRecordDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.fragment_qrcode_record_detail, container, false);

        imageView = (ImageView) view.findViewById(R.id.image_view);
        pageIndexView = (TextView) view.findViewById(R.id.page_index);
        nameView = (TextView) view.findViewById(R.id.name);
        collectionView = (TextView) view.findViewById(R.id.collection);
        tagView = (TextView) view.findViewById(R.id.tag);
        timeView = (TextView) view.findViewById(R.id.time);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created here rather than in onCreateView; only the collection toggle uses it.
        dbManager = new DBManager(getActivity());
        initViews();
        initListeners();
    }

    private void initViews() {
        int index = getArguments().getInt("qrcode_index");
        int total = getArguments().getInt("qrcode_total");

        // The index is zero-based, so index 0 with total 5 shows "1 / 5".
        pageIndexView.setText((index + 1) + " / " + total);

        qrCodeScan = getArguments().getParcelable("qrcode_scan");
        if (qrCodeScan != null) {
            String name = qrCodeScan.getName();
            // 300 dp is converted to pixels so the code has the same physical size on any screen
            // density; the same value serves as both width and height.
            int picWidth = CommonUtils.dp2px(getActivity(), 300);

            // The bitmap is rebuilt from the stored text each time the page is shown, not loaded
            // from a file.
            Bitmap bitmap = EncodingUtils.createQRCode(name, picWidth, picWidth, null);
            // The share branch in saveLocalPic builds this same path, so the two must stay
            // identical. Every detail page writes this one file, so the share branch writes its
            // own page's code there again before sending it.
            String imagePath = Constants.IMG_PATH + File.separator + "temp_detail.jpg";
            Utils.saveTempBitmap(imagePath, bitmap);
            imageView.setImageBitmap(bitmap);

            nameView.setText(name);
            // Only 1 counts as collected; any other value shows the plain background.
            if (qrCodeScan.getIsCollected() == 1) {
                collectionView.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.collected_selected));
            } else {
                collectionView.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.collected));
            }

            int tag = qrCodeScan.getTag();
            tagView.setText(DataUtils.convertIntToTagText(tag));
            timeView.setText(qrCodeScan.getTime());
        }
    }

    private void initListeners() {
        collectionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag so that 1 becomes 0 and any other value becomes 1, then picks the
                // background from the new value, as initViews does.
                int isCollected = qrCodeScan.getIsCollected();

                qrCodeScan.setIsCollected(isCollected == 1 ? 0 : 1);
                if (qrCodeScan.getIsCollected() == 1) {
                    collectionView.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.collected_selected));
                } else {
                    collectionView.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.collected));
                }
                // Saved at once, so the database matches the icon without a separate save step.
                dbManager.update(qrCodeScan);
            }
        });

        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                saveLocalPic();
                // Returning true consumes the long press, so no regular click follows it.
                return true;
            }
        });
    }

    private void saveLocalPic() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The item order fixes the which values below: 0 saves and 1 shares.
        String[] items = {getResources().getString(R.string.qrcode_special_save_pic), getResources().getString(R.string.qrcode_special_share_pic)};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        MobclickAgent.onEvent(MyApplication.mContext, "Save Special QrCode Local Long Item Click in Detail");
                        savePicToLocal();
                        break;
                    case 1:
                        MobclickAgent.onEvent(MyApplication.mContext, "Share Special QrCode Local Long Item Click in Detail");

                        String activityName = QrCodeSpecialActivity.class.getSimpleName();
                        String imagePath = Constants.IMG_PATH + File.separator + "temp_detail.jpg";
                        // Relies on the drawable being the BitmapDrawable that setImageBitmap
                        // installed in initViews.
                        Utils.saveTempBitmap(imagePath, ((BitmapDrawable) imageView.getDrawable()).getBitmap());
                        // The app name becomes the subject and the text is empty; the activity's
                        // simple name is used only as the chooser title.
                        shareMsg(activityName, getString(R.string.app_name), "", imagePath);
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * 分享功能
     *
     * @param activityTitle Activity的名字
     * @param msgTitle      消息标题
     * @param msgText       消息内容
     * @param imgPath       图片路径，不分享图片则传null
     */
    public void shareMsg(String activityTitle, String msgTitle, String msgText,
                         String imgPath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // An empty path gives a plain-text intent. A path to an existing regular file gives
        // image/jpg with a file Uri as the stream. A path to no such file sets neither type nor
        // stream, so only subject and text are sent.
        if (TextUtils.isEmpty(imgPath)) {
            intent.setType("text/plain"); // 纯文本
        } else {
            File f = new File(imgPath);
            if (f != null && f.exists() && f.isFile()) {
                intent.setType("image/jpg");
                Uri u = Uri.fromFile(f);
                intent.putExtra(Intent.EXTRA_STREAM, u);
            }
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
        intent.putExtra(Intent.EXTRA_TEXT, msgText);
        // FLAG_ACTIVITY_NEW_TASK starts the chooser in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, activityTitle));
    }

    // 保存图片到本地
    private void savePicToLocal() {
        // The drawing cache must be on for getDrawingCache to return a rendered copy of the view;
        // if it still yields null, nothing is saved and no message is shown.
        imageView.setDrawingCacheEnabled(true);

        Bitmap imageBitmap = imageView.getDrawingCache();
        if (imageBitmap != null) {
            new SaveImageUtils(getActivity(), imageView).execute(imageBitmap);
        }
    }
}
