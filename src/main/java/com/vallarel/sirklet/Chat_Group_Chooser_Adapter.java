/*
 * Binds group chooser rows from a cursor, showing the chat name, the user name with verified and
 * active flags, and a checkbox ticked when the row's chat id is in the shared selection set.
 * getView is overridden to inflate and bind rows directly, reusing views through a ViewHolder tag,
 * so newView and bindView play no part.
 */
package com.vallarel.sirklet;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.util.UniqueSet;

class Chat_Group_Chooser_Adapter extends CursorAdapter {
    private final Context context;
    private FragmentActivity act;
    private UniqueSet<String> curSet;

    private SetupView setupView;

    public Chat_Group_Chooser_Adapter(FragmentActivity inAct, Cursor c, int flags, UniqueSet<String> inSet){
        super(inAct, c, flags);

        act = inAct;
        context = act;
        setupView = new SetupView(act);
        curSet = inSet;
    }

    /**
     * Replaces the set without redrawing, so notifyDataSetChanged must follow for the checks to
     * change.
     */
    public void setData(UniqueSet<String> inSet){
        curSet = inSet;
    }

    @Override
    public View newView(Context context, Cursor cur, ViewGroup parent) {
        return null;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

    }

    @Override
    public View getView(int position, View container, ViewGroup parent) {
        View view = container;
        ViewHolder holder;

        // A new row is inflated and styled by setupView only once; recycled rows take their holder
        // from the tag and skip the findViewById lookups.
        if(container == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.chat_group_chooser_list_item, null);

            holder = new ViewHolder();
            holder.username = (Username)view.findViewById(R.id.username);
            holder.name = (TextView)view.findViewById(R.id.name);
            holder.checkbox = (CheckBox)view.findViewById(R.id.checkbox);

            view.setTag(holder);

            setupView.chat_group_chooser_list_item(view);
        }
        else{
            holder = (ViewHolder)view.getTag();
        }

        Cursor cursor = getCursor();
        // Rows are read by position from the current cursor, so a cursor must be swapped in before
        // the list asks for rows.
        cursor.moveToPosition(position);

        holder.name.setText(cursor.getString(cursor.getColumnIndex(Chat_Group_Chooser_Frag.ALIAS_CHAT_NAME)));
        holder.username.setName(
                cursor.getInt(cursor.getColumnIndex(Chat_Group_Chooser_Frag.ALIAS_VERIFIED)),
                cursor.getString(cursor.getColumnIndex(Chat_Group_Chooser_Frag.ALIAS_USER_NAME)),
                cursor.getInt(cursor.getColumnIndex(Chat_Group_Chooser_Frag.ALIAS_ACTIVE_STATUS))
        );

        // The chat id is read as a string because the selection set holds strings.
        String chatId = cursor.getString(cursor.getColumnIndex(Chat_Group_Chooser_Frag.ALIAS_CHAT_ID));

        // With a null set the checkbox is left untouched.
        if(curSet != null) {
            if (curSet.contain(chatId)) {
                holder.checkbox.setChecked(true);
            } else {
                holder.checkbox.setChecked(false);
            }
        }

        return view;
    }

    class ViewHolder{
        public Username username;
        public TextView name;
        public CheckBox checkbox;
    }
}
