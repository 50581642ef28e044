/*
 * Screen for creating a new contact group. The user types a group name, picks members through a
 * contact chooser, and sees the picked members in a grid before saving. The chosen user ids live
 * in the members list. onActivityResult replaces that list from the chooser's result and calls
 * refreshList, which runs getSql over those ids and hands the single resulting cursor to the
 * member grid. Tapping a member opens that user's timeline, and the create button turns the ids
 * into ints and creates the group before the screen closes.
 */
package com.vallarel.sirklet;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.vallarel.sirklet.controller.ctrlView.CtrlView_Social;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.itf.IOnMemberSelectedListener;
import com.vallarel.sirklet.util.ArrayManipulator;
import com.vallarel.sirklet.view.HintEditText;
import com.vallarel.sirklet.view.MemberGridList;

import java.util.ArrayList;

@TargetApi(5)
public class Frnd_GroupNew_Act extends Act_LoggedOn implements OnClickListener{

   // alias
   public static final String ALIAS_USER_PID = BaseColumns._ID;
   /**
    * Column aliases that getSql gives the selected fields; whatever reads the resulting cursor,
    * such as the member-selected listener, looks columns up by these names.
    */
   public static final String ALIAS_USER_NAME = "aliasUserName";
   public static final String ALIAS_USER_AV_STATUS = "aliasUserAvStatus";
   public static final String ALIAS_USER_PICTURE = "aliasUserPicture";
   public static final String ALIAS_USER_ACTIVE = "aliasUserActive";
   public static final String ALIAS_USER_VERIFIED = "aliasUserVerified";
   public static final String ALIAS_USER_LAST_STATUS ="aliasUserLastStatus";

   private HintEditText etTitle;
   private Button btnCreate;
   private Context context;

   private ViewGroup lyt_header, lyt_footer;
   private TextView lblTitle;
   private MemberGridList memberGridList;
   /**
    * Holds one cursor per grid section; refreshList builds it with exactly one entry, so parent
    * position 0 is the only valid index.
    */
   private ArrayList<Cursor> arrChildCursor;
   /**
    * Selected member ids as strings, in the order the chooser returned them; it starts empty in
    * onCreate and is replaced, not merged, by each chooser result.
    */
   private ArrayList<String> members;

/**
 * Builds a query that returns one row per user, merged from UserProfileTmp, UserProfile and
 * UserData and restricted to the given ids. Ids that are null or do not parse as a long are
 * skipped, so the IN list holds only numbers; for example ["12", " 7 ", "x", null] yields IN
 * (12,7).
 */
public String getSql(ArrayList<String> member){

      // memilih user
      String sql="SELECT ";
      String[][] arrWith={
            {"_id",ALIAS_USER_PID},
            {"NickName",ALIAS_USER_NAME},
            {"AvailableStatus",ALIAS_USER_AV_STATUS},
            {"Picture",ALIAS_USER_PICTURE},
            {"ActiveStatus", ALIAS_USER_ACTIVE},
            {"Verification", ALIAS_USER_VERIFIED},
            {"LastUpdateStatus", ALIAS_USER_LAST_STATUS}};
      sql += SQLWrapper.select_bulk("UserAll", arrWith);
      // gabungan UserProfileTmp, UserProfile dan UserData, satu baris per _id
      sql += " FROM (SELECT * FROM ( SELECT UserProfileTmp._id, UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, UserProfileTmp.PIN, UserProfileTmp.FullName, UserProfileTmp.NickName, UserProfileTmp.RelationStatus, UserProfileTmp.Picture, UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace, UserProfileTmp.Verification, UserProfileTmp.Gender, UserProfileTmp.Address, UserProfileTmp.Email, UserProfileTmp.Phone, UserProfileTmp.NIK, UserProfileTmp.Location, UserProfileTmp.SchoolName1, UserProfileTmp.SchoolName2, UserProfileTmp.SchoolName3, UserProfileTmp.ChatForumStatus, UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture, UserProfileTmp.LastUpdateStatus, UserProfileTmp.ForumBlock, UserProfileTmp.FollowersCount, UserProfileTmp.FollowingCount, UserProfileTmp.UserDistance, 'UserProfileTmp' as fromTable FROM UserProfileTmp WHERE UserProfileTmp._id NOT IN (SELECT UserProfile._id FROM UserProfile) UNION  SELECT UserProfile._id, UserProfile.ActiveStatus, UserProfile.UserId, UserProfile.PIN, UserProfile.FullName, UserProfile.NickName, UserProfile.RelationStatus, UserProfile.Picture, UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace, UserProfile.Verification, UserProfile.Gender, UserProfile.Address, UserProfile.Email, UserProfile.Phone, UserProfile.NIK, UserProfile.Location, UserProfile.SchoolName1, UserProfile.SchoolName2, UserProfile.SchoolName3, UserProfile.ChatForumStatus, UserProfile.AvailableStatus, UserProfile.TimeLinePicture, UserProfile.LastUpdateStatus, UserProfile.ForumBlock, UserProfile.FollowersCount, UserProfile.FollowingCount, UserProfile.UserDistance, 'UserProfile' as fromTable FROM UserProfile UNION  SELECT UserData._id, UserData.ActiveStatus, UserData.UserId, UserData.PIN, UserData.FullName, UserData.NickName, UserData.RelationStatus, UserData.Picture, UserData.BirthDate, UserData.RegisterDate, UserData.BirthPlace, UserData.Verification, UserData.Gender, UserData.Address, UserData.Email, UserData.Phone, UserData.NIK, UserData.Location, UserData.SchoolName1, UserData.SchoolName2, UserData.SchoolName3, UserData.ChatForumStatus, UserData.AvailableStatus, UserData.TimeLinePicture, UserData.LastUpdateStatus, UserData.ForumBlock, UserData.FollowersCount, UserData.FollowingCount, '' AS UserDistance, 'UserData' as fromTable FROM UserData) as innerUnion GROUP BY innerUnion._id) AS UserAll WHERE UserAll._id IN ";

      // memasukkan hasil pemilihan ke parameter where
      sql +="(";
      // count tracks how many ids have been written so far, which decides whether a comma is
      // needed and whether the list ended up empty.
      int count=0;
      for(int i=0; i<member.size(); i++){
         String id=member.get(i);
         if(id==null){
            continue;
         }
         long value;
         try{
            value=Long.parseLong(id.trim());
         }catch(NumberFormatException e){
            continue;
         }
         if(count!=0){
            sql +=",";
         }
         sql +=value;
         count++;
      }
      // With no usable id, 0 is written so the clause reads IN (0) rather than an empty list; it
      // then matches only a user whose _id is 0.
      if(count<1){
         sql +="0";
      }
      sql +=")";

      return sql;
   }

   @Override
   public void onCreate(Bundle arg0) {
      super.onCreate(arg0);
      LayoutInflater inflater=
            this.getLayoutInflater();
      view=inflater.inflate(R.layout.frnd_group_new_act, null);
      setContentView(view);
      context=view.getContext();

   //Find ID
      lyt_footer=(ViewGroup)view.findViewById(R.id.lyt_footer);
      sv.stylize(lyt_footer, ThemeManager.STYLE_VG.FOOTER);
      lyt_header=(ViewGroup)view.findViewById(R.id.lyt_header);
      sv.stylize(lyt_header, ThemeManager.STYLE_VG.HEADER);

      btnCreate=(Button)view.findViewById(R.id.btnCreate);
      sv.stylize(btnCreate, ThemeManager.STYLE_BTN.PRIMARY);
      btnCreate.setOnClickListener(this);
      lblTitle=(TextView)view.findViewById(R.id.lblTitle);
      sv.stylize(lblTitle, ThemeManager.STYLE_TV.DARK_S);
      etTitle=(HintEditText)view.findViewById(R.id.etTitle);
      sv.stylize(etTitle, ThemeManager.STYLE_ET.FLAT);
      etTitle.setFloatLabel(lblTitle);
      // Limits the group name to 20 characters as the user types.
      InputFilter[] FilterArray = new InputFilter[1];
      FilterArray[0] = new InputFilter.LengthFilter(20);
      etTitle.setFilters(FilterArray);

      // The member list starts empty, so the first refreshList queries IN (0) and the grid shows
      // no members yet.
      members=new ArrayList<String>();

      memberGridList=(MemberGridList)view.findViewById(R.id.memberGridList);

      refreshList();

   }
   private void refreshList(){

      // Passes the current selection to the contact chooser; memberIds stays null when nothing has
      // been picked yet. The chooser's answer is handled in onActivityResult.
      OnClickListener addListener=new OnClickListener() {

         @Override
         public void onClick(View v) {
            String[] memberIds = null;
            if(members.size()>0){
               memberIds=new String[members.size()];
               for(int i=0;i<members.size();i++){
                  memberIds[i]=members.get(i);
               }
            }

            ActionController.open_PemilihanGrupKontak_GroupContact(Frnd_GroupNew_Act.getFragmentActivity(),memberIds, null);
         }
      };
      ArrayList<String> parentTitle=new ArrayList<String>();
      parentTitle.add(getString(R.string.anggota));
      // A fresh cursor list is built on every refresh, holding one query result for the single
      // section titled by R.string.anggota.
      arrChildCursor=new ArrayList<Cursor>();
      arrChildCursor.add(dba.rawQuery(getSql(members)));
      IOnMemberSelectedListener mbrSelectedListener
      =new IOnMemberSelectedListener() {

         @Override
         public void onMemberSelected(int parentPosition, int childPosition) {

            // Moves the section's cursor to the tapped row and reads the user's _id through
            // ALIAS_USER_PID to open that user's timeline.
            Cursor cursor=arrChildCursor.get(parentPosition);
               cursor.moveToPosition(childPosition);
               int pid=cursor.getInt(cursor.getColumnIndex(ALIAS_USER_PID));
               ActionController.open_Trc_Timeline_Act(context, pid);
         }
      };

      memberGridList.setListView(addListener, parentTitle, arrChildCursor,
            mbrSelectedListener);


   }

   @Override
   public void onResume() {
      super.onResume();

   }

   @Override
   public void onStop() {
      super.onStop();
   }

   @Override
   public void onClick(View v) {
      if(v.equals(btnCreate)){
         String groupName=etTitle.getText().toString().trim();
         // A name that is empty or only whitespace shows an error on the field and keeps the
         // screen open.
         if(groupName.equals("")){
            etTitle.setError(getString(R.string.warningNamaGrup));
         }else{
            // Member ids are copied to an array and converted to ints for the group creation call,
            // then the screen finishes. The group is created from whatever ids are selected at
            // that moment, which may be none.
            String[] temp=new String[members.size()];
            members.toArray(temp);
            int[] member=ArrayManipulator.parseArrayTo_int(temp);
            CtrlView_Social.createGroupContact(context, groupName, member);
            finish();
         }
      }
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Only a successful return from the member chooser is handled; other request codes and
      // cancelled results leave the selection unchanged.
      if(resultCode==Activity.RESULT_OK){
         if(requestCode==SirkletApplication.REQUEST_CODE_PEMILIHAN_KONTAK_INSERT_GROUP_MBR){
            // The chooser returns ids joined by semicolons, so "12;34" becomes ["12","34"]; this
            // replaces the whole selection before the grid is rebuilt.
            String[] mbr=data.getStringExtra(Contact_Chooser_Act.GET_ID_SET_STRING)
                  .split(";");
            members=ArrayManipulator.asArrayList(mbr);
            refreshList();
         }
      }
   }
}
