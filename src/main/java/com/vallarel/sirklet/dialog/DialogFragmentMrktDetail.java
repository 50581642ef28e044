/*
 * Shows one market item (a sticker or theme row in the emo group table) and lets the user
 * download, buy or remove it. onCreateDialog reads the local row id from the arguments, binds the
 * views and calls setAttr once. A content observer on the emo group URI calls setAttr again
 * whenever that table reports a change, so the labels and button follow the row's download status.
 * The observer is registered in onResume and dropped in onStop. setAttr reads the row, any
 * purchase record and the diamond balance, then picks images, texts and the button action from
 * them.
 */
package com.vallarel.sirklet.dialog;

import android.app.Dialog;
import android.database.ContentObserver;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_General;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.DiamondCostModel;
import com.vallarel.sirklet.db.model.DiamondsModel;
import com.vallarel.sirklet.db.model.EmoGroupModel;
import com.vallarel.sirklet.db.tables.Tbl_DiamondCost;
import com.vallarel.sirklet.db.tables.Tbl_Diamonds;
import com.vallarel.sirklet.db.tables.Tbl_EmoGroup;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.theme.ThemeController;

import java.io.File;

public class DialogFragmentMrktDetail extends SirkletDialogFragment
{
	//external
	private DBAccess dba;
	/**
	 * Built once per dialog and passed to setMarketCost each time the cost label is drawn.
	 */
	private SetupView setupView;
	//local
    private ImageView imageView, logo;
    private Button btn;
    private ProgressBar progressBar;
    private TextView tvName, tvBy, tvDuration, tvCost, tvMyDiamond, tvDesc;
    /**
     * Listens only between onResume and onStop, and each change it reports redraws the whole
     * dialog through setAttr.
     */
    private ContentObserver obs;
    /**
     * Kept as fields, so a later setAttr call keeps the previous paths when the row's TYPE is
     * neither 1 nor 4; while both are still null, createFromPath returns null.
     */
    private String previewPath, logoPath;
    //data
    private int localEmoGroupId, serverEmoGroupId;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
    	view = getView(R.layout.dialogfragment_mrktdetail);
		//set external vars
    	dba = new DBAccess(view.getContext());
		setupView = new SetupView(getActivity());
		//get arguments
		Bundle bundle = getArguments();
		if(bundle != null)
		{
			// Local row id used for every lookup in setAttr; with no arguments it stays 0.
			localEmoGroupId = bundle.getInt("marketId");
		}
		//gui
		imageView = (ImageView) view.findViewById(R.id.imageView);
        logo = (ImageView) view.findViewById(R.id.logo);
        btn = (Button) view.findViewById(R.id.btn);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        tvName = (TextView) view.findViewById(R.id.tvName);
        tvBy = (TextView) view.findViewById(R.id.tvBy);
        tvDuration = (TextView) view.findViewById(R.id.tvDuration);
        tvCost = (TextView) view.findViewById(R.id.tvCost);
        tvMyDiamond = (TextView) view.findViewById(R.id.tvMyDiamond);
        tvDesc =  (TextView) view.findViewById(R.id.tvDesc);
		//dialog
    	Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // A BitmapDrawable with no bitmap draws nothing, so the layout is shown without the
        // default dialog frame behind it.
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable(view.getContext().getResources()));
        //initial stuffs
		setAttr();
		//events
		obs = new ContentObserver(new Handler())
		{
			@Override
			public void onChange(boolean selfChange)
			{
				super.onChange(selfChange);
				// The Handler is created on the thread that runs onCreateDialog, so this redraw
				// runs there and may update the views.
				setAttr();
			}
		};
		//return
        return dialog;
    }
    @Override
    public void onResume()
    {
    	super.onResume();
    	//register observer
    	view.getContext().getContentResolver().unregisterContentObserver(obs);
    	// notifyForDescendants is false, so only notifications on this exact URI trigger a redraw.
    	view.getContext().getContentResolver().registerContentObserver(new Tbl_EmoGroup().getUri(), false, obs);
    }
    @Override
    public void onStop()
    {
    	super.onStop();
    	//unregister observer
    	view.getContext().getContentResolver().unregisterContentObserver(obs);
    }
    /**
     * Rebuilds the dialog from the current database state; it runs once at creation and again on
     * each observer change.
     */
    private void setAttr()
    {
    	//Check for emoGroup data
    	EmoGroupModel egm = dba.query_byID(EmoGroupModel.class, new Tbl_EmoGroup().getUri(), localEmoGroupId);
    	// With no row, every view keeps whatever it showed before.
    	if(egm == null)
    	{
    		return;
    	}
    	
    	// Stored for the click listeners, which read the field when clicked, so they always use
    	// the id from the latest redraw.
    	serverEmoGroupId = egm.SERVER_ID;
		
        //imageView = preview
        //logo = icon
    	//type 1 = sticker, type 4 = theme
    	if(egm.TYPE == 1)
    	{
    		// A sticker preview is the icon file name plus _pre in the sticker folder; for
    		// example, icon abc gives abc_pre next to abc.
    		previewPath = SirkletApplication.PATH_EXT_STICKER+File.separator+egm.ICON+"_pre";
        	logoPath = SirkletApplication.PATH_EXT_STICKER+File.separator+egm.ICON;
    	}
    	else if(egm.TYPE == 4)
    	{
    		previewPath = ActionController.getThemeImageFullPath(egm.NAME,"_preview");
        	logoPath = ActionController.getThemeImageFullPath(egm.NAME,"_icon");
    	}
    	
    	//preview (tentang) image
        try
        {
	    	// createFromPath returns null when the file is absent or can't be decoded, and that
	    	// null is the cue to fetch the preview.
	    	Drawable drw_preview = Drawable.createFromPath(previewPath);
	        if(drw_preview!=null)
	        {
	        	imageView.setImageDrawable(drw_preview);
	        }
	        else
	        {
	        	// Cleared first so that no earlier preview stays on screen while the fetch runs.
	        	imageView.setImageDrawable(null);
	        	
	        	if(egm.TYPE == 1)
	        	{
	        		String linkPre = egm.DOWNLOAD_LINK2;
	        		String str_icon = egm.ICON+"_pre";
	        		
	        		// Starts a fetch of the preview from DOWNLOAD_LINK2 under the _pre name; this
	        		// redraw leaves the image empty.
	        		CtrlView_General.downloadStickerImageAndSaveToOutboxTmp(view.getContext(),linkPre,str_icon,false);
	        	}
	        	else if(egm.TYPE == 4)
	        	{
	        		CtrlView_General.downloadThemeImageAndSaveToOutboxTmp(view.getContext(),egm.SERVER_ID,"_preview",false);
	        	}
	        }
        }
        catch(Exception e)
        {
	        e.printStackTrace();
        }
        
        //icon
        try
        {
        	Drawable drw_icon = Drawable.createFromPath(logoPath);
	        if(drw_icon!=null)
	        {
	        	logo.setImageDrawable(drw_icon);
	        }
	        else
	        {
	        	// A missing icon shows the loading thumbnail instead, and unlike the preview, no
	        	// download is started for it.
	        	logo.setImageResource(R.drawable.def_thumbnailloading);
	        }
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
        
        //tvName = name
        tvName.setText(egm.NAME);
        
        //tvBy = by
        tvBy.setText(getString(R.string.oleh)+" "+egm.CREATED_BY);

        //tvDuration = expiry
    	String durationStart = egm.DATE_START;
    	String durationEnd = egm.DATE_END;
    	// An empty or null end date and the fixed 2050-12-31 value all count as never expiring.
    	if(durationEnd == null || durationEnd.equalsIgnoreCase("") || durationEnd.equals("2050-12-31 00:00:00"))
    	{
    		tvDuration.setText(getString(R.string.noExpire));
    	}
    	else
    	{
    		if(durationEnd == null || durationEnd.equalsIgnoreCase("") || durationEnd.equals("2050-12-31 00:00:00"))
            {
            	tvDuration.setText(getString(R.string.noExpire));
            }
            else
            {
            	DateTime.getDisplayDate(durationStart,"dd MMM yyyy");
        		durationEnd = DateTime.getDisplayDate(durationEnd,"dd MMM yyyy");
        		
        		// Only the end date is shown, as exp: followed by the date in dd MMM yyyy form.
        		tvDuration.setText("exp: "+durationEnd);
            }
    	}
		
    	//tvDesc = description
		if(egm.DESCRIPTION==null || egm.DESCRIPTION.equalsIgnoreCase(""))
		{
			// An empty or null description hides the field so that it takes no space.
			tvDesc.setVisibility(View.GONE);
		}
		else
		{
			tvDesc.setVisibility(View.VISIBLE);
			tvDesc.setText(egm.DESCRIPTION);
		}
		
		//check already purchased
    	boolean isBought = false;
    	// A purchase is any DiamondCost row whose Feature equals the item TYPE and whose RefId
    	// equals the local id; for example, sticker row 12 matches Feature=1, RefId=12.
    	DiamondCostModel dmCost = dba.query_first(DiamondCostModel.class, new Tbl_DiamondCost().getUri(), "Feature = ? AND RefId = ?", new String[]{egm.TYPE+"", localEmoGroupId+""}, null);
		if(dmCost != null)
		{
			isBought = true;
		}
		
		//cost
		if(isBought)
		{
			// Bought items show the purchased text in red in place of the price.
			tvCost.setText(Html.fromHtml("<font color='red'>"+getString(R.string.purchased)+"</font>"));
		}
		else
		{
			ActionController.setMarketCost(view.getContext(),setupView,tvCost,egm.DIAMOND_COST);
		}
		
		//check if free
		boolean isFree = false;
		if(egm.DIAMOND_COST == 0)
		{
			isFree = true;
		}
		
		//my diamond count
		final int myDiamondCount;
		// The balance line appears only when the item still has to be paid for; with no Diamonds
		// row the balance reads 0.
		if(!isBought && !isFree)
		{
			tvMyDiamond.setVisibility(View.VISIBLE);
			DiamondsModel diamonds = dba.query_first(DiamondsModel.class,new Tbl_Diamonds().getUri(),null,null,null);
			if(diamonds!=null)
			{
				myDiamondCount = diamonds.COUNT;
			}
			else
			{
				myDiamondCount = 0;
			}
			tvMyDiamond.setText(getString(R.string.yourdiamond)+" : "+myDiamondCount);
		}
		else
		{
			tvMyDiamond.setVisibility(View.GONE);
			myDiamondCount = 0;
		}
        
        //btn = download, remove
        //progressBar = loading
		//status=0 download
        if(egm.DOWNLOAD_STATUS==0)
		{
        	// Status 0 means the item is not on the device, so the button offers download or
        	// purchase.
        	progressBar.setVisibility(View.GONE);
        	
        	btn.setEnabled(true);
        	btn.setVisibility(View.VISIBLE);
        	
        	//check paid or free
        	if(isFree || isBought)
        	{
        		//if free or already purchased
        		btn.setText(getString(R.string.strDownload));
        		// Free or already owned items download straight away by server id.
        		btn.setOnClickListener(new Button.OnClickListener()
	    		{
					@Override
					public void onClick(View v)
					{
						ThemeController theme = new ThemeController();
						theme.Market_Download(view.getContext(), serverEmoGroupId);
					}
				});
        	}
        	else
        	{
        		//if paid
        		btn.setText(getString(R.string.purchase));
        		// With enough diamonds, e.g. balance 5 and cost 3, the button asks for
        		// confirmation and then downloads; with balance 2 it asks whether to open the
        		// diamond purchase page.
        		if(myDiamondCount >= egm.DIAMOND_COST)
        		{
        			//if enough
        			btn.setOnClickListener(new Button.OnClickListener()
    	    		{
    					@Override
    					public void onClick(View v)
    					{
    						// The no choice runs nothing here.
    						View.OnClickListener listener_tidak = new View.OnClickListener()
    						{
    							@Override
    							public void onClick(View v)
    							{
    								//do nothing
    							}
    						};
    						// Confirming calls the same download as the free path, and nothing in
    						// this dialog deducts diamonds.
    						View.OnClickListener listener_ya = new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									ThemeController theme = new ThemeController();
									theme.Market_Download(view.getContext(), serverEmoGroupId);
								}
							};
							
    						DialogFragmentWarning dialog = new DialogFragmentWarning();
    		    	    	dialog.show2Btn(getFragmentManager(), getString(R.string.perhatian), getString(R.string.question_buyTheme), getString(R.string.tidak), listener_tidak, getString(R.string.ya), listener_ya);
    					}
    				});
        		}
        		else
        		{
        			//if not enough
        			btn.setOnClickListener(new Button.OnClickListener()
    	    		{
    					@Override
    					public void onClick(View v)
    					{
    						View.OnClickListener listener_tidak = new View.OnClickListener()
    						{
    							@Override
    							public void onClick(View v)
    							{
    								//do nothing
    							}
    						};
    						View.OnClickListener listener_ya = new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									// Confirming here opens the diamond buy page rather than
									// downloading.
									ActionController.open_diamondBuyPage(view.getContext());
								}
							};
							
    						DialogFragmentWarning dialog = new DialogFragmentWarning();
    		    	    	dialog.show2Btn(getFragmentManager(), getString(R.string.perhatian), getString(R.string.info_notenoughdiamond), getString(R.string.tidak), listener_tidak, getString(R.string.ya), listener_ya);
    					}
    				});
        		}
        	}
		}
        //status=3 is downloading
    	else if(egm.DOWNLOAD_STATUS==3)
		{
			// Status 3 means a download is running, so the button shows disabled next to the
			// spinner until a redraw reports another status.
			btn.setText(getString(R.string.strDownload));
			progressBar.setVisibility(View.VISIBLE);
        	btn.setEnabled(false);
        	btn.setVisibility(View.VISIBLE);
		}
		//status=2 remove
    	else if(egm.DOWNLOAD_STATUS==2)
		{
    		// Status 2 means the item is installed, so the button removes it by server id.
    		btn.setText(getString(R.string.remove));
			progressBar.setVisibility(View.GONE);
        	btn.setEnabled(true);
        	btn.setVisibility(View.VISIBLE);
        	btn.setOnClickListener(new Button.OnClickListener()
    		{
				@Override
				public void onClick(View v)
				{
					ThemeController theme = new ThemeController();
					theme.Market_Remove(view.getContext(), serverEmoGroupId);
				}
			});
		}
		//status=4 is removing
    	else if(egm.DOWNLOAD_STATUS==4)
		{
			// Status 4 means removal is in progress, so the button shows disabled with the
			// spinner.
			btn.setText(getString(R.string.remove));
			progressBar.setVisibility(View.VISIBLE);
        	btn.setEnabled(false);
        	btn.setVisibility(View.VISIBLE);
		}
		//other status
		else
		{
			// Any other status hides the button, and the progress bar keeps its last visibility.
			btn.setVisibility(View.GONE);
		}
    }
}
