/*
 * Adapter for an expandable list of contact groups. Each group row shows the group name, member
 * count and a menu button, and each child row shows one member. Groups come from a cursor passed
 * to the constructor, while member cursors load asynchronously with one CursorLoader per group,
 * whose loader id is the group position plus 6. getChildrenCursor starts the loader and returns
 * null, onCreateLoader builds the query with getSql, and onLoadFinished maps the loader id back to
 * a group position and installs the cursor as that group's children. A delete mode adds checkboxes
 * to member rows, and toggleId records the checked group-member ids in a set that getDataSet
 * returns.
 */
package com.vallarel.sirklet;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorTreeAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_GroupMember;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.util.UniqueSet;
import com.vallarel.sirklet.view.EmoTextView;
import com.vallarel.sirklet.view.ProfilePicture;

class Frnd_Group_Adapter extends CursorTreeAdapter
      implements LoaderManager.LoaderCallbacks<Cursor>{

   /**
    * Ids of the checked FriendGroupMember rows in delete mode. Only setDeleteMode creates this
    * set, so toggleId and getDataSet need that call first.
    */
   private UniqueSet<Integer> dataSet;
   private boolean onDeleteMode;
   private Act_LoggedOn act;
   /**
    * Cursor of the group most recently drawn by getGroupView; each group row draw overwrites it.
    */
   private Cursor parentCursor;

   private SetupView sv;

   /**
    * Member rows expose FriendGroupMember._id as _id, which delete mode uses; the user's own id is
    * under pid and the Friend id under friendId.
    */
   public static String ALIAS_GROUP_MEMBER_ID=BaseColumns._ID;
   public static String ALIAS_USER_PROFILE_ID="pid";

   public static String ALIAS_FRIEND_ID="friendId";

      // extra informasi untuk itemrow
      public static String ALIAS_PICTURE="pic";
      public static String ALIAS_ONLINE_STATUS="olStatus";
      public static String ALIAS_ACTIVE_STATUS="activeStatus";
      public static String ALIAS_NICKNAME="nick";
      public static String ALIAS_VERIFICATION="ver";
      public static String ALIAS_LAST_STATUS="lastStatus";
      public static String ALIAS_ALIAS="aliasName";
      public static String ALIAS_SF="setFunc";

   /**
    * Selects the members of one group by joining FriendGroupMember to Friend on FriendId, and
    * Friend to UserProfile on Pid, so a member lacking either a Friend or a UserProfile row is
    * left out. Rows are sorted by nickname ignoring case, so child positions follow that order.
    */
   public String getSql(int groupId){

      // memilih anggota kontak grup
      String sql=" SELECT ";
      String[][] arrWith={
            {"_id",ALIAS_USER_PROFILE_ID},
            {"Picture",ALIAS_PICTURE},
            {"AvailableStatus",ALIAS_ONLINE_STATUS},
            {"NickName",ALIAS_NICKNAME},
            {"ActiveStatus",ALIAS_ACTIVE_STATUS},
            {"Verification",ALIAS_VERIFICATION},
            {"LastUpdateStatus",ALIAS_LAST_STATUS}};
      sql += SQLWrapper.select_bulk("UserProfile", arrWith);
      arrWith=new String[][]{{"_id",ALIAS_FRIEND_ID},
            {"SetFunction",ALIAS_SF},
            {"AliasName",ALIAS_ALIAS}};
      sql += ", "+SQLWrapper.select_bulk("Friend", arrWith);
      sql += ", FriendGroupMember._id"+
            " AS "+ALIAS_GROUP_MEMBER_ID;
      sql += " FROM FriendGroupMember"+
            ",UserProfile"+
            ",Friend"+
            " WHERE FriendGroupMember.FriendGroupId="+groupId +
            " AND FriendGroupMember.FriendId=Friend._id"+
            " AND UserProfile._id=Friend.Pid";
          sql += " ORDER BY UserProfile.NickName"+
              " COLLATE NOCASE ASC";

      return sql;
   }

   private Frnd_Group_Frag.IOnGroupMenuClickedListener listener;

   public Frnd_Group_Adapter(Act_LoggedOn inAct, Cursor gc,
         Frnd_Group_Frag.IOnGroupMenuClickedListener listener) {
      // The base constructor gets no group cursor; setGroupCursor installs gc right after sv is
      // ready, and delete mode starts off.
      super(null, inAct);
      act=inAct;
      this.listener=listener;
      sv=new SetupView(act);
      setGroupCursor(gc);
      onDeleteMode=false;
   }

   /**
    * Every call, whether turning delete mode on or off, starts with an empty selection and redraws
    * the list.
    */
   public void setDeleteMode(boolean deleteMode){
      onDeleteMode=deleteMode;
      dataSet=new UniqueSet<Integer>();
      notifyDataSetChanged();
   }

   /**
    * Adds the id if absent and removes it if present, so toggling 5 twice leaves it unchecked; the
    * redraw makes the checkboxes follow the set.
    */
   public void toggleId(int id){
      if(!dataSet.contain(id)){
         dataSet.add(id);
      }
      else{
         dataSet.remove(Integer.valueOf(id));
      }
      notifyDataSetChanged();
   }

   public UniqueSet<Integer> getDataSet(){
      return dataSet;
   }

   /**
    * Rows are inflated and filled in the overridden getChildView and getGroupView, so these hooks
    * return and bind nothing.
    */
   @Override
   protected View newChildView(Context context, Cursor cursor,
         boolean isLastChild, ViewGroup parent) {
      return null;
   }

   @Override
   protected View newGroupView(Context context, Cursor cursor,
         boolean isExpanded, ViewGroup parent) {
      return null;
   }

   @Override
   protected void bindChildView(View view, Context context, Cursor cursor,
             boolean isLastChild) {
   }

   @Override
   protected void bindGroupView(View view, Context context, Cursor cursor,
         boolean isExpanded) {
   }

   @Override
   protected Cursor getChildrenCursor(Cursor groupCursor) {
      // loader id per grup: posisi grup + 6
      int pos=groupCursor.getPosition();
      int lid=pos+6;
      int groupId=groupCursor.getInt(groupCursor
            .getColumnIndex(BaseColumns._ID));
      // The group's _id travels in the bundle to onCreateLoader. Null is returned because the
      // children arrive later through onLoadFinished.
      Bundle bundle=new Bundle();
      bundle.putInt(BaseColumns._ID, groupId);
      Loader<Cursor> loader =
              act.getSupportLoaderManager().getLoader(lid);
      // An existing, non-reset loader under this id is restarted so it picks up the new bundle,
      // for example after groups shift position; otherwise a new loader is started.
      if ((loader!=null ) && (!loader.isReset())){
        act.getSupportLoaderManager().restartLoader(lid, bundle, this);
      }else{
        act.getSupportLoaderManager().initLoader(lid, bundle, this);
      }
      return null;
   }

   class ViewHolder{
      public RelativeLayout layout;
      public ProfilePicture pp;
      public Username userName;
      public EmoTextView infoContact;
      public CheckBox cb;
   }

   @Override
   public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
      View v=convertView;
      ViewHolder holder=null;
      // Views are looked up and styled once per inflated row, then reused through the view's tag.
      if(convertView==null){
         LayoutInflater vi = (LayoutInflater)
               act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         v=vi.inflate(R.layout.frnd_all_list_item, null);

         holder=new ViewHolder();
         holder.layout=(RelativeLayout)v.findViewById(R.id.layout);
         holder.pp=(ProfilePicture)v.findViewById(R.id.pp);
         holder.userName=(Username)v.findViewById(R.id.userName);
         sv.stylize(holder.userName, ThemeManager.STYLE_TV.DARK_P);
         holder.infoContact=(EmoTextView)v.findViewById(R.id.infoContact);
         sv.stylize(holder.infoContact, ThemeManager.STYLE_TV.DARK_S);
         holder.infoContact.setLinkEnabled(false);
         holder.cb=(CheckBox)v.findViewById(R.id.cb);
         sv.stylize(holder.cb, ThemeManager.STYLE_CB.NORMAL);

         v.setTag(holder);
      }
      else{
         holder=(ViewHolder)v.getTag();
      }
      Cursor c=getChild(groupPosition, childPosition);

      holder.layout.setVisibility(View.VISIBLE);
      holder.pp.loadImage(sv.getPPFrameColor(), 50,
            c.getString(c.getColumnIndex(ALIAS_PICTURE)));
      // The picture's loading indicator is hidden when the friend's SetFunction is 0 and shown
      // otherwise.
      if(c.getInt(c.getColumnIndex(ALIAS_SF))==0){
         holder.pp.setLoadingVisibility(View.GONE);
      }
      else{
         holder.pp.setLoadingVisibility(View.VISIBLE);
      }
      String nickname=c.getString(c.getColumnIndex(ALIAS_NICKNAME));
      String aliasName=c.getString(c.getColumnIndex(ALIAS_ALIAS));
      // A non-empty alias is appended in parentheses, so nickname Rio with alias Ri shows Rio(Ri).
      if((aliasName!=null)&&(!aliasName.equalsIgnoreCase(""))){
         nickname+="("+aliasName+")";
      }
      int verState=c.getInt(c.getColumnIndex(ALIAS_VERIFICATION));
      int olState=c.getInt(c.getColumnIndex(ALIAS_ONLINE_STATUS));
      int activeState=c.getInt(c.getColumnIndex(ALIAS_ACTIVE_STATUS));
      holder.userName.setName(verState, nickname, activeState);
      holder.userName.appendOnline(olState);


      holder.infoContact.setText(c.getString(c.getColumnIndex(ALIAS_LAST_STATUS)));

      // In delete mode the checkbox shows whether this row's group-member _id is in dataSet;
      // outside delete mode the checkbox is hidden.
      if(onDeleteMode){
         holder.cb.setVisibility(View.VISIBLE);
         int mid=c.getInt(c.getColumnIndex(ALIAS_GROUP_MEMBER_ID));
         if(dataSet.contain(mid)){
            holder.cb.setChecked(true);
         }
         else{
            holder.cb.setChecked(false);
         }
      }
      else{
         holder.cb.setVisibility(View.GONE);
      }

      return v;
   }

   class ViewHolderGroupView{
      public ViewGroup lyt_elv;
      public ImageButton btn_action;
      public ImageView iv_exp;
      public TextView tv_title,tv_count, tv_empty;
      public ImageView divider;
   }

   @Override
   public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
      View v=convertView;
      ViewHolderGroupView holder;
      if(convertView==null) {
         LayoutInflater vi = (LayoutInflater)this.act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         v = vi.inflate(R.layout.expandable_group_view, null);
         holder = new ViewHolderGroupView();
         holder.btn_action=(ImageButton) v.findViewById(R.id.btn_action);
         holder.btn_action.setImageDrawable(sv.getDynamicIcon("dicon_dark_dot_vertical"));
         // The menu button does not take focus, so tapping elsewhere on the row still reaches the
         // list to expand or collapse the group.
         holder.btn_action.setFocusable(false);
         holder.btn_action.setFocusableInTouchMode(false);

         holder.iv_exp = (ImageView) v.findViewById(R.id.iv_exp);
         holder.lyt_elv = (ViewGroup) v.findViewById(R.id.lyt_elv);

         holder.tv_title = (TextView) v.findViewById(R.id.tv_title);
         sv.stylize(holder.tv_title, ThemeManager.STYLE_TV.DARK_P);
         holder.tv_count = (TextView) v.findViewById(R.id.tv_count);
         sv.stylize(holder.tv_count, ThemeManager.STYLE_TV.DARK_S);
         holder.tv_empty = (TextView) v.findViewById(R.id.tv_empty);
         sv.stylize(holder.tv_empty, ThemeManager.STYLE_TV.DARK_S);
         holder.divider= (ImageView) v.findViewById(R.id.divider);
         sv.stylize(holder.divider, ThemeManager.STYLE_IMG.DIVIDER);
         v.setTag(holder);
      }
      else{
         holder=(ViewHolderGroupView)v.getTag();
      }
      ActionController.setExpandableHeaderStyle(sv, holder.iv_exp, isExpanded);

      parentCursor=getGroup(groupPosition);
      if (parentCursor != null) {
         String title = parentCursor.getString(parentCursor.getColumnIndex("Name"));
         holder.tv_title.setText(title);
      }
      // The count comes from the group's children cursor, so it reads 0 until that group's loader
      // has finished.
      holder.tv_count.setText("("+getChildrenCount(groupPosition)+")");
      // The empty-group notice appears only for an expanded group with no members.
      if(getChildrenCount(groupPosition) == 0 && isExpanded) {
         holder.tv_empty.setText(R.string.warningEmpty_frnd_contactgroup);
         holder.tv_empty.setVisibility(View.VISIBLE);
      }else{
         holder.tv_empty.setVisibility(View.GONE);
      }

      // groupId is captured as final so the menu button's listener reports the group this row
      // showed when it was bound.
      final int groupId=parentCursor.getInt(parentCursor.getColumnIndex(BaseColumns._ID));

      holder.btn_action.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            listener.onGroupMenuClickedListener(v,groupId);
         }
      });
      return v;
   }

   @Override
   public Loader<Cursor> onCreateLoader(int id, Bundle args) {
      CursorLoader cl=null;
      // Only ids of 6 or more that come with a bundle are member loaders; any other id gets null.
      if((args!=null)&&(id>=6)){
         int groupId=args.getInt(BaseColumns._ID);
         String uri=new Tbl_Frnd_GroupMember().getUri().toString();
         // The SQL goes in the selection argument of the provider's query URI, with the
         // group-member table URI as its single selection argument.
         cl=new CursorLoader(act, DBProvider.URI_SQL_QUERY, null,
               getSql(groupId), new String[]{uri}, null);
      }
      return cl;
   }

   @Override
   public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
      // The loader id minus 6 gives the group position, so loader 8 fills group 2; a result for a
      // position no longer in the group cursor is dropped.
      if(getGroupCount()>(loader.getId()-6)){
         setChildrenCursor(loader.getId()-6, cursor);
      }
   }

   @Override
   public void onLoaderReset(Loader<Cursor> arg0) {
   }
}
