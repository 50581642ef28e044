/*
 * Receives images that other apps share through single or multiple send intents, saves a new local
 * JPEG copy of each readable image, and shows the copies in a closable horizontal strip. Each
 * destination row first calls isHasPic. It then either opens a chooser, passing the saved names
 * joined by semicolons under FILENAME, or, for the terrace row, asks for confirmation before
 * posting status updates. onActivityResult splits the chooser's semicolon-separated ids and the
 * returned FILENAME string back apart, and sends every photo to every parsed id.
 */
package com.vallarel.sirklet;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.vallarel.sirklet.controller.ctrlView.CtrlView_Chat;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Forum;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Group;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Social;
import com.vallarel.sirklet.dialog.DialogFragmentWarning;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.XImage;
import com.vallarel.sirklet.view.ClosableImageHSV;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Share_Activity extends Act_LoggedOn implements View.OnClickListener {

    /**
     * Bundle key for the joined photo names sent to a chooser. onActivityResult reads the same key
     * from the bundle the chooser returns, so both sides depend on this one value.
     */
    private final String FILENAME = "FILENAME";
    private ClosableImageHSV imgHsv;
    /**
     * The six destination rows. onClick tells them apart by comparing the clicked view with each
     * field.
     */
    private LinearLayout layoutTerrace, layoutSingleChat, layoutConference, layoutForumChat, layoutGroupChat, layoutGroupPic;
    /**
     * Incoming Uris. setImage removes every entry it cannot load, so after onCreate this holds
     * only Uris that produced a saved copy.
     */
    private ArrayList<Uri> resourceImagePath;
    /**
     * Names of the saved copies with ".jpg" appended, in the same order as the surviving entries
     * of resourceImagePath. This list is handed to the image strip.
     */
    private ArrayList<String> newFileNames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBarController.setUpActionBar(this);
        // The layout is inflated here but attached only at the end of onCreate, after the shared
        // images have been loaded into the strip.
        view = getView(R.layout.share_activity);

        imgHsv = (ClosableImageHSV) view.findViewById(R.id.imgHsv);
        layoutTerrace = (LinearLayout) view.findViewById(R.id.layoutTerrace);
        layoutTerrace.setOnClickListener(this);
        layoutSingleChat = (LinearLayout) view.findViewById(R.id.layoutSingleChat);
        layoutSingleChat.setOnClickListener(this);
        layoutConference = (LinearLayout) view.findViewById(R.id.layoutConference);
        layoutConference.setOnClickListener(this);
        layoutForumChat = (LinearLayout) view.findViewById(R.id.layoutForumChat);
        layoutForumChat.setOnClickListener(this);
        layoutGroupChat = (LinearLayout) view.findViewById(R.id.layoutGroupChat);
        layoutGroupChat.setOnClickListener(this);
        layoutGroupPic = (LinearLayout) view.findViewById(R.id.layoutGroupPic);
        layoutGroupPic.setOnClickListener(this);

        resourceImagePath = new ArrayList<Uri>();
        newFileNames = new ArrayList<String>();

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // Only image MIME types are handled. Any other action or type leaves both lists empty, so
        // the first destination row tapped ends the activity through isHasPic.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                handleSendImage(intent);
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                handleSendMultipleImages(intent);
            }
        }

        setContentView(view);
    }

    /**
     * Single share: EXTRA_STREAM holds one Uri. setImage runs even when that extra is missing, and
     * then hands an empty name list to the strip.
     */
    private void handleSendImage(Intent intent) {
        Uri imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (imageUri != null) {
            resourceImagePath.add(imageUri);
        }
        setImage();
    }

    /**
     * Multiple share: more than ten Uris ends the activity with a warning toast and loads nothing,
     * while exactly ten is accepted. When the extra is null, setImage is not called at all.
     */
    private void handleSendMultipleImages(Intent intent) {
        ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        if (imageUris != null) {
            if (imageUris.size() <= 10) {
                for (int i = 0; i < imageUris.size(); i++) {
                    resourceImagePath.add(imageUris.get(i));
                }
                setImage();
            } else {
                finish();
                Toast.makeText(this, R.string.warningPhotoLimitExceed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Resolves each Uri to a file path, decodes it as a bitmap and saves a new copy. A Uri that
     * fails at any step is dropped from resourceImagePath.
     */
    private void setImage() {
        for (int i = 0; i < resourceImagePath.size(); i++) {
            String filename;
            Cursor cursor = getContentResolver().query(resourceImagePath.get(i), null, null, null, null);
            // Content Uris are looked up through the MediaStore DATA column. If the query returns
            // no row or no DATA column, the Uri path itself is used.
            if (cursor != null && cursor.moveToFirst()
                    && cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA) != -1) {
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                filename = String.valueOf(cursor.getString(idx));
            } else {
                filename = resourceImagePath.get(i).getPath().replace("file://", "");
            }
            File file = new File(filename);

            // Files that do not exist, or whose canonical path lies inside this app's data
            // directory, are neither decoded nor copied; they are dropped instead.
            if (file.exists() && !isPrivateAppFile(file)) {
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();

                // ARGB_8888 decodes at full 32-bit colour. decodeFile returns null for content it
                // cannot decode, which is handled by the else branch below.
                bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), bmOptions);

                if (bitmap != null) {
                    // Sirklet_Main.getFileName supplies a fresh name. The strip and every later
                    // send refer to the image only by this name plus ".jpg".
                    String newFileName = Sirklet_Main.getFileName(view.getContext());
                    XImage.saveImageToLocalNSdCard(view.getContext(), 4, newFileName, bitmap);
                    newFileNames.add(newFileName + ".jpg");
                } else {
                    // Removing the current entry shifts the later ones down by one, so i-- makes
                    // the loop revisit the same index. For example, with three Uris where index 1
                    // fails, the old index 2 becomes index 1 and is processed next, leaving two
                    // entries and two names.
                    resourceImagePath.remove(resourceImagePath.get(i));
                    i--;
                }
            } else {
                resourceImagePath.remove(resourceImagePath.get(i));
                i--;
            }
        }

        imgHsv.setPhoto(sv, newFileNames);
    }

    /**
     * Compares canonical paths, so symbolic links and ".." segments are resolved first. With a
     * data directory of /data/data/app, "/data/data/app/files/x.jpg" matches through the separator
     * prefix but "/data/data/appx/y.jpg" does not. If either path cannot be resolved, the file is
     * treated as private.
     */
    private boolean isPrivateAppFile(File file) {
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Guard shared by every destination row. With no photos in the strip, it ends the activity
     * with a toast and returns false, so the caller opens nothing.
     */
    private boolean isHasPic() {
        if (imgHsv.getPhotoNamelist().size() == 0) {
            finish();
            Toast.makeText(this, R.string.warningNoPhoto, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        // Each chooser receives the names joined by ";", such as "a.jpg;b.jpg", plus a request
        // code that selects the matching branch in onActivityResult.
        if (v.equals(layoutConference)) {
            if (isHasPic()){
                Bundle bundle = new Bundle();
                bundle.putString(FILENAME, TextUtils.join(";", imgHsv.getPhotoNamelist()));
                ActionController.open_Chat_Conference_Contact_Chooser(this, bundle, SirkletApplication.REQUEST_CODE_PEMILIHAN_CONFERENCE);
            }
        } else if (v.equals(layoutForumChat)) {
            if (isHasPic()){
                Bundle bundle = new Bundle();
                bundle.putString(FILENAME, TextUtils.join(";", imgHsv.getPhotoNamelist()));
                ActionController.open_Chat_Forum_Contact_Chooser(this, bundle, SirkletApplication.REQUEST_CODE_PEMILIHAN_FORUM_CHAT);
            }
        } else if (v.equals(layoutGroupChat)) {
            if (isHasPic()) {
                Bundle bundle = new Bundle();
                bundle.putString(FILENAME, TextUtils.join(";", imgHsv.getPhotoNamelist()));
                ActionController.open_Chat_Group_Contact_Chooser(this, bundle, SirkletApplication.REQUEST_CODE_PEMILIHAN_GROUP_CHAT);
            }
        } else if (v.equals(layoutGroupPic)) {
            if (isHasPic()) {
                Bundle bundle = new Bundle();
                bundle.putString(FILENAME, TextUtils.join(";", imgHsv.getPhotoNamelist()));
                ActionController.open_Chat_Group_Picture_Contact_Chooser(this, bundle, SirkletApplication.REQUEST_CODE_PEMILIHAN_GROUP_PICTURE);
            }
        } else if (v.equals(layoutSingleChat)) {
            if (isHasPic()) {
                Bundle bundle = new Bundle();
                bundle.putString(FILENAME, TextUtils.join(";", imgHsv.getPhotoNamelist()));
                // Unlike the other rows, this one passes no request code. The branch that reads
                // Contact_Chooser_Act's keys in onActivityResult is the one that sends single-chat
                // photos.
                ActionController.open_PemilihanGrupKontak_ForwardMsg(this, null, bundle);
            }
        } else if (v.equals(layoutTerrace)) {
            if (isHasPic()) {
                // The back button's listener is empty; only the send button, through
                // allowListener, posts anything.
                View.OnClickListener backListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                };
                View.OnClickListener allowListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each photo becomes its own status update, with its name followed by ";".
                        // The user's own timeline is opened after each update, and a fresh
                        // one-element int array is passed on every call.
                        for (int i = 0; i < imgHsv.getPhotoNamelist().size(); i++) {
                            CtrlView_Social.updateStatus(view.getContext(), 5, imgHsv.getPhotoNamelist().get(i) + ";", new int[1], 2);
                            ActionController.open_Trc_Timeline_Act(view.getContext(), ActionController.actionGetMyProfileID(view.getContext()));
                        }
                    }
                };

                DialogFragmentWarning dialogFragmentWarning = new DialogFragmentWarning();
                dialogFragmentWarning.show2Btn(getSupportFragmentManager(), getString(R.string.warning),
                        getString(R.string.infoShareStatus),
                        getString(R.string.kembali), backListener,
                        getString(R.string.kirim), allowListener);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so a cancelled chooser sends nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == SirkletApplication.REQUEST_CODE_PEMILIHAN_KONTAK_FORWARD_MSG) {
                String listOfProfileId = data.getStringExtra(Contact_Chooser_Act.GET_ID_SET_STRING);
                // Ids that fail to parse stay 0 and are skipped; for example, "12;x;7" sends to 12
                // and 7 only.
                String[] arrProfileId = listOfProfileId.split(";");
                Bundle bundle = data.getBundleExtra(Contact_Chooser_Act.GET_BUNDLE_SET);
                for (int i=0; i<arrProfileId.length; i++){
                    int pid = 0;
                    try {
                        pid = Integer.parseInt(arrProfileId[i]);
                    } catch (Exception ex){}
                    String filenames = bundle.getString(FILENAME);
                    // The split regex tolerates spaces around separators, so "a.jpg ; b.jpg"
                    // yields "a.jpg" and "b.jpg".
                    List<String> items = Arrays.asList(filenames.split("\\s*;\\s*"));
                    if (pid != 0) {
                        for (int j = 0; j < items.size(); j++) {
                            CtrlView_Chat.sendSingleChatPhoto(this, pid, items.get(j), true);
                        }
                    }
                }
            } else if (requestCode == SirkletApplication.REQUEST_CODE_PEMILIHAN_CONFERENCE) {
                String listOfConfId = data.getStringExtra(Chat_Conference_Chooser_Act.GET_ID_SET_STRING);
                String[] arrConfId = listOfConfId.split(";");
                Bundle bundle = data.getBundleExtra(Chat_Conference_Chooser_Act.GET_BUNDLE_SET);
                for (int i=0; i<arrConfId.length; i++){
                    int cid = 0;
                    try {
                        cid = Integer.parseInt(arrConfId[i]);
                    } catch (Exception ex){}
                    String filenames = bundle.getString(FILENAME);
                    List<String> items = Arrays.asList(filenames.split("\\s*;\\s*"));
                    if (cid != 0) {
                        for (int j = 0; j < items.size(); j++) {
                            CtrlView_Chat.sendConfChatPhoto(this, cid, items.get(j), true);
                        }
                    }
                }
            } else if (requestCode == SirkletApplication.REQUEST_CODE_PEMILIHAN_FORUM_CHAT) {
                String listOfId = data.getStringExtra(Chat_Forum_Chooser_Act.GET_ID_SET_STRING);
                String[] arrId = listOfId.split(";");
                Bundle bundle = data.getBundleExtra(Chat_Forum_Chooser_Act.GET_BUNDLE_SET);
                for (int i=0; i<arrId.length; i++){
                    int pid = 0;
                    int tid = 0;
                    try {
                        // Forum entries are "pid,tid" pairs such as "3,15". If the second half is
                        // missing or not numeric, tid stays 0 and the whole entry is skipped, even
                        // when pid parsed.
                        String[] id = arrId[i].split(",");
                        pid = Integer.parseInt(id[0]);
                        tid = Integer.parseInt(id[1]);
                    } catch (Exception ex){}
                    String filenames = bundle.getString(FILENAME);
                    List<String> items = Arrays.asList(filenames.split("\\s*;\\s*"));
                    if (pid != 0 && tid != 0) {
                        for (int j = 0; j < items.size(); j++) {
                            CtrlView_Forum.sendForumChatPhoto(this, pid, tid, items.get(j), true);
                        }
                    }
                }
            } else if (requestCode == SirkletApplication.REQUEST_CODE_PEMILIHAN_GROUP_CHAT) {
                String listOfTopicId = data.getStringExtra(Chat_Group_Chooser_Act.GET_ID_SET_STRING);
                String[] arrTopicId = listOfTopicId.split(";");
                Bundle bundle = data.getBundleExtra(Chat_Group_Chooser_Act.GET_BUNDLE_SET);
                for (int i=0; i<arrTopicId.length; i++){
                    int localTopicId = 0;
                    try {
                        localTopicId = Integer.parseInt(arrTopicId[i]);
                    } catch (Exception ex){}
                    String filenames = bundle.getString(FILENAME);
                    List<String> items = Arrays.asList(filenames.split("\\s*;\\s*"));
                    if (localTopicId != 0) {
                        for (int j = 0; j < items.size(); j++) {
                            // Group chat first copies each image into the app's file folder under
                            // the same name, and only then sends it as an attachment.
                            XImage.copyImageToSirkletFileFolder(this, items.get(j), items.get(j));
                            CtrlView_Group.sendGroupChatAttachment(this, localTopicId, items.get(j), true);
                        }
                    }
                }
            } else if (requestCode == SirkletApplication.REQUEST_CODE_PEMILIHAN_GROUP_PICTURE) {
                String listOfGroupId = data.getStringExtra(Group_Picture_Chooser_Act.GET_ID_SET_STRING);
                String[] arrGroupId = listOfGroupId.split(";");
                Bundle bundle = data.getBundleExtra(Group_Picture_Chooser_Act.GET_BUNDLE_SET);
                for (int i=0; i<arrGroupId.length; i++){
                    int localGroupId = 0;
                    try {
                        localGroupId = Integer.parseInt(arrGroupId[i]);
                    } catch (Exception ex){}
                    String filenames = bundle.getString(FILENAME);
                    List<String> items = Arrays.asList(filenames.split("\\s*;\\s*"));
                    if (localGroupId != 0) {
                        for (int j = 0; j < items.size(); j++) {
                            // Each title is "Image ", then the current date formatted as dd MMM
                            // yyyy, then "_" and the 1-based photo position; the second photo
                            // therefore ends in "_2".
                            CtrlView_Group.createGroupPicture(this, localGroupId, "Image " + DateTime.getCustomCurrentDateandTime("dd MMM yyyy") + "_" + (j+1),
                                    "", items.get(j), true);
                        }
                    }
                }
            }
        }
    }
}
