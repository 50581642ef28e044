/*
 * Binds a cursor of themes to rows that show a name, an icon and an action button. The label and
 * behavior of the button depend on the row's DownloadStatus and on whether the theme's APK is
 * downloaded, installed or passes the version check. The button either applies the theme (saves
 * preferences and restarts), installs the APK, or shows a note whose OK button installs it. The
 * applied theme's name, taken from the last dot-separated part of its package name, disables the
 * button on the current theme's row.
 */
package com.vallarel.sirklet;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.vallarel.sirklet.dialog.DialogFragmentWarning;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.theme.ThemeController;
import com.vallarel.sirklet.view.LoadingButton;

class ThemeAdapter extends SimpleCursorAdapter 
{
    public ThemeAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags, FragmentActivity activity) 
    {
        // The same cursor is also kept in the cursor field, and swapCursor keeps that field in
        // step with the superclass.
        super(context, layout, c, from, to, flags);
        this.context = context;
        this.cursor = c;
        this.act = activity;
        
        setupView = new SetupView(activity);
        tc = new ThemeController();
        
        appliedThemeName = ThemeController.getAppliedThemePackageName(context);
        // Keeps the part after the last dot; for example "a.b.sirklet" becomes "sirklet", and a
        // name without dots stays whole.
        appliedThemeName = appliedThemeName.split("\\.")[appliedThemeName.split("\\.").length - 1];
    }
    
    @Override
    public Cursor swapCursor(Cursor c) 
    {
        Cursor old = super.swapCursor(c);
        this.cursor = c;
        return old;
    }

    Context     context;
    Cursor      cursor;
    int         child = 0;
    
    FragmentActivity    act;
    
    SetupView   setupView;
    
    private ThemeController tc;
    private String appliedThemeName;

    /**
     * These fields are overwritten on every getView, so each listener copies them into its own
     * fields when it is created.
     */
    private int themeServerId;
    private int themeLocalId; // database ID
    int downloadStat;
    
    // ------------------------------------------------------------------------------------------------------------------
    
    public static class ViewHolder 
    {
        private ImageButton themeImgBtn;
        private TextView themeTv;
        private LoadingButton themeBtn;
    }
    
    // ------------------------------------------------------------------------------------------------------------------
   
    @Override
    public View getView(int position, View view, ViewGroup parent) 
    {
        View v = view;
        ViewHolder vh;
        
        if(v == null)
        {
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = li.inflate(R.layout.container_theme, null);
            
            vh = new ViewHolder();
            vh.themeImgBtn = (ImageButton) v.findViewById(R.id.themeImgBtn);
            vh.themeTv = (TextView) v.findViewById(R.id.themeTv);
            vh.themeBtn = (LoadingButton) v.findViewById(R.id.themeBtn);

            v.setTag(vh);
        }
        else
        {
            vh = (ViewHolder) v.getTag();
        }
        
        setupView.container_theme(v);
        
        int c = position;
        // The shared cursor is moved to this row, and the following reads take the row's values
        // from it.
        cursor.moveToPosition(c);
        
        final String themeName = cursor.getString(cursor.getColumnIndex("Name"));
        themeServerId = cursor.getInt(cursor.getColumnIndex("ServerId"));
        themeLocalId = cursor.getInt(cursor.getColumnIndex("_id"));
        downloadStat = cursor.getInt(cursor.getColumnIndex("DownloadStatus"));
        
        // Status 3 shows the downloading state: the button is disabled with a spinner, and the
        // icon is not clickable.
        if(downloadStat == 3)
        {
            vh.themeTv.setText(themeName);
            vh.themeBtn.setText(context.getText(R.string.downloading));
            vh.themeBtn.setEnabled(false);
            vh.themeBtn.setLoading(true);
            
            Drawable d2 = Drawable.createFromPath(ActionController.getThemeImageFullPath(themeName, "_icon"));
            vh.themeImgBtn.setImageDrawable(d2);
            
            vh.themeImgBtn.setOnClickListener(null); // clear image button click listener
        }
        else if(downloadStat == 1 || tc.checkDownloadedApk(context, themeName) || tc.checkInstalledApk(context, themeName))
        {
            vh.themeBtn.setEnabled(true);
            vh.themeBtn.setLoading(false);
            
            vh.themeTv.setText(themeName);
            
            // Status 1 uses the bundled preview image with the Apply label. Otherwise an installed
            // APK shows Apply if checkApkVersion passes and Reinstall if it fails, and an APK that
            // is not installed shows Install.
            if(downloadStat == 1)
            {
                vh.themeImgBtn.setImageResource(R.drawable.preview_0); 
                vh.themeBtn.setText(context.getText(R.string.buttonTerapkan));
            }
            else 
            {
                Drawable d2 = Drawable.createFromPath(ActionController.getThemeImageFullPath(themeName, "_icon"));
                vh.themeImgBtn.setImageDrawable(d2);
                
                if(tc.checkInstalledApk(mContext, themeName))
                {
                    if(tc.checkApkVersion(mContext, themeName))
                        vh.themeBtn.setText(context.getText(R.string.buttonTerapkan));
                    else
                        vh.themeBtn.setText(context.getText(R.string.buttonReinstall));
                }
                else
                    vh.themeBtn.setText(context.getText(R.string.buttonInstall));
            }
            
            // set image button click listener
            vh.themeImgBtn.setOnClickListener(new View.OnClickListener() 
            {
                // Captured now, because themeLocalId will hold another row's ID once further rows
                // are bound.
                int localId = themeLocalId;
                
                @Override
                public void onClick(View v) 
                {
                    ActionController.dialogFragmentSettingTheme(act.getSupportFragmentManager(), localId);
                }
            });
            
            // -------------------------------------------------------------------------------------------------
            
            // set button click listener
            vh.themeBtn.setOnClickListener(new View.OnClickListener() 
            {
                int themeSId = themeServerId;
                String name = themeName;
                
                @Override
                public void onClick(View v) 
                {
                    // When the server ID is non-zero and an installed APK fails the version check,
                    // a note is shown whose OK button reinstalls the APK.
                    if(themeSId != 0 && !tc.checkApkVersion(mContext, themeName) && 
                        tc.checkInstalledApk(mContext, name))
                    {
                        View.OnClickListener listener = new View.OnClickListener() 
                        {
                            @Override
                            public void onClick(View v) 
                            {
                                tc.installApk(mContext, name);
                            }
                        };
                        
                        DialogFragmentWarning dialogWarning = new DialogFragmentWarning();
                        String msg = context.getText(R.string.noteThemeSetting1) + 
                                    " " + name + " " + 
                                    context.getText(R.string.noteThemeSetting2) + " " + 
                                    context.getText(R.string.noteThemeLast) + " " + 
                                    name + ".";
                        
                        dialogWarning.show1Btn(act.getSupportFragmentManager(),
                                               context.getText(R.string.note).toString(), 
                                               msg, 
                                               "OK",
                                               listener);
                    }
                    else if(themeSId != 0 && !tc.checkInstalledApk(mContext, name))
                    {
                        tc.installApk(mContext, name);
                    }
                    else
                    {
                        // Otherwise, including every row with server ID 0, the theme is saved by
                        // server ID and the app restarts to apply it.
                        appliedThemeName = name;
                        ThemeController.saveThemePreferences(mContext, themeSId);
                        ActionController.restartApp(act);
                    }
                }
            });
        }
        else
        {
            // No action is possible here: the button label is blank and both listeners are
            // cleared, while the button's enabled state is set by the rule below.
            vh.themeTv.setText(themeName);
            vh.themeBtn.setText("");
            vh.themeBtn.setLoading(false);
            vh.themeBtn.setOnClickListener(null);
            vh.themeImgBtn.setOnClickListener(null);
        }
        
        // For every row that is not downloading, this overrides the earlier enabled state. Applied
        // "sirklet" disables the "Default" row. Otherwise the row name with spaces removed is
        // compared without case, so "Ocean Blue" against an applied "oceanblue" is disabled.
        if(downloadStat != 3)
        {
            if(appliedThemeName.equalsIgnoreCase("sirklet") &&
               themeName.equalsIgnoreCase("Default"))
                vh.themeBtn.setEnabled(false);
            else if(themeName.replace(" ", "").equalsIgnoreCase(appliedThemeName))
                vh.themeBtn.setEnabled(false);
            else
                vh.themeBtn.setEnabled(true);
        }

        return v;
    }
    
    // ------------------------------------------------------------------------------------------------------------------
}
