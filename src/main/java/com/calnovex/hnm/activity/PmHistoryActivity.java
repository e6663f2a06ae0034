/*
 * Shows stored History records grouped by card number. setThisView reads the list from DBCenter,
 * sorts it newest first with myComparator, keeps one header record per card and calls addCredit
 * for each. addCredit builds a card row with a tap-to-expand list, reads the list again and calls
 * addDebit for every record of that card. Each record row has a refresh button that starts a
 * PmQueryStatusThread with a Combination holding the row and its spin animation. MyHandler takes
 * the result, writes the new icon and description into that row and stops the spin.
 */
package com.calnovex.hnm.activity;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnovex.hnm.History;
import com.calnovex.hnm.R;
import com.calnovex.hnm.db.DBCenter;
import com.calnovex.hnm.db.PmHistoryList;
import com.calnovex.hnm.util.PmQueryStatusThread;
import com.calnovex.hnm.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class PmHistoryActivity extends BaseActivity {
	/**
	 * Set in setThisView. Its credit_list is the container that every card row is added to.
	 */
	ViewHolder holder = null;
	/**
	 * Glyphs for debit_icon, drawn with the KKIcon typeface. addDebit picks one by the record's
	 * flag, so valid indexes run from 0 to 2.
	 */
	static final String[] STATUS_ICON = new String[] {"K","1","2"};

	@Override
	public int getThisLayout()
	{
		return R.layout.pmhistory;
	}
	@Override
	public void setThisView()
	{
        // MyHandler is bound to the looper of the thread running this method, so the messages it
        // receives are handled on that thread.
        setHistoryHandler(new MyHandler(Looper.myLooper()));
        setTitleBarResize();
        this.holder = new PmHistoryActivity.ViewHolder();
        this.holder.credit_list = (LinearLayout)this.findViewById(R.id.credit_list);
        List<History> myHistoryList = new ArrayList<History>();
        String CNS = "";
        PmHistoryList phl = new PmHistoryList();
        // getObjectForKey fills phl in place. getGroups then gives the stored records; when it is
        // null or empty, no card rows are added.
        DBCenter.getInstance(this).getObjectForKey(phl);
		List<History> myList = phl.getGroups();
        if( myList!=null && !myList.isEmpty()){
            myComparator mcom = new myComparator();
            // The sort must come before the de-duplication below. The first record met for a card
            // becomes its header, so its logo, name and number come from that card's newest
            // record.
            Collections.sort(myList,mcom);
    		if (myList != null && myList.size() > 0) {
    			int j = 0;
    			for (History history : myList) {
    			    
    				// Seen card numbers are kept in one string joined by ",,". A record is skipped
    				// when its whole number is already there. So after the sort, each card keeps
    				// only its newest record as the group header.
    				if((CNS + ",,").indexOf(",," + history.get_c_no() + ",,") < 0)
    				{
    					myHistoryList.add(history);
    					CNS += ",," + history.get_c_no();
    				}
    				j++;
    			}
    			// Card rows appear in the order of each card's newest record.
    			for(History mh:myHistoryList){

    				addCredit(holder.credit_list,mh);
    			}
    		}
        }
        
	}
	public void addCredit(LinearLayout parent,History hist)
	{
		Typeface typeFace = Typeface.createFromAsset(this.getAssets(), "fonts/KKIcon.ttf");
		Typeface typeFaceBank = Typeface.createFromAsset(this.getAssets(), "fonts/KKBankIcon.ttf");
		LinearLayout.LayoutParams LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		
        // The view is inflated with no parent, so its layout params are set by hand below before
        // it is added to parent.
        View creditView = LayoutInflater.from(this).inflate(R.layout.pmhistory_item,null);
        PmHistoryActivity.CreditVH cvh = new PmHistoryActivity.CreditVH();
        cvh.root = (LinearLayout)creditView.findViewById(R.id.root);
        cvh.ol = (LinearLayout)creditView.findViewById(R.id.ol);
        cvh.credit = (LinearLayout)creditView.findViewById(R.id.credit);
        cvh.credit_logo = (TextView)creditView.findViewById(R.id.credit_logo);
        cvh.credit_detail = (LinearLayout)creditView.findViewById(R.id.credit_detail);
        cvh.credit_name = (TextView)creditView.findViewById(R.id.credit_name);
        cvh.credit_no = (TextView)creditView.findViewById(R.id.credit_no);
        cvh.credit_expand = (TextView)creditView.findViewById(R.id.credit_expand);
        cvh.debit_list = (LinearLayout)creditView.findViewById(R.id.debit_list);
        //for icon and text
        cvh.credit_logo.setText(hist.get_c_logo());
        cvh.credit_name.setText(hist.get_c_name());
        cvh.credit_no.setText(hist.get_c_no());
        // Tapping the header toggles its debit list. Both lookups start from v's parent, which
        // holds ol, credit_expand and debit_list, so each listener only changes its own card.
        View.OnClickListener cl = new View.OnClickListener()
        {
            public void onClick(View v)
            {
            	View ll = ((View) v.getParent()).findViewById(R.id.debit_list);
            	int Visible = ll.getVisibility();
            	// Only GONE opens the list; VISIBLE or INVISIBLE closes it. The credit_expand
            	// glyph is swapped to match the new state.
            	if(Visible == View.GONE)
            	{
                	View expand = ((View) v.getParent()).findViewById(R.id.credit_expand);
                	((TextView)expand).setText("n");
                	ll.setVisibility(View.VISIBLE);
            	}
            	else
            	{

                	View expand = ((View) v.getParent()).findViewById(R.id.credit_expand);
                	((TextView)expand).setText("M");
                	ll.setVisibility(View.GONE);
            	
            	}
            	
            }
        };
        cvh.ol.setOnClickListener(cl);
        //for press effect
        View.OnTouchListener ot = new View.OnTouchListener()
        {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The pressed look uses btn_act while the finger is down and goes back to btn on
				// up or cancel. Setting 0 first drops the old background before the new one is
				// set.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(0);
					v.setBackgroundResource(R.drawable.btn_act);
                }
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(0);
					v.setBackgroundResource(R.drawable.btn);
                }
				else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setBackgroundResource(0);
					v.setBackgroundResource(R.drawable.btn);
                }
				// Returning false leaves the event unconsumed, so the click listener on ol still
				// fires.
				return false;
			
			}
        };
        cvh.ol.setOnTouchListener(ot);
        //for size
        LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        cvh.root.setLayoutParams(LParams);
        LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // ol is fixed at 0.203125 and the credit box inside it at 0.1875 plus a top margin of
        // 0.025.
        LParams.height = Util.getSR(0.203125);
        cvh.ol.setLayoutParams(LParams);
        LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        LParams.topMargin = Util.getSR(0.025);
        LParams.leftMargin = Util.getSR(0.03125);
        LParams.rightMargin = Util.getSR(0.03125);
        LParams.height = Util.getSR(0.1875);
        cvh.credit.setLayoutParams(LParams);
        LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        LParams.topMargin = Util.getSR(0.021875);
        LParams.leftMargin = Util.getSR(0.03125);
        LParams.rightMargin = Util.getSR(0.03125);
        cvh.credit_logo.setLayoutParams(LParams);
        // Both typefaces are loaded from assets on every call. The logo text is a glyph of the
        // bank icon font.
        cvh.credit_logo.setTypeface(typeFaceBank);
        cvh.credit_logo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.1125));
        LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        LParams.topMargin = Util.getSR(0.028125);
        LParams.leftMargin = Util.getSR(0.03125);
        LParams.width = Util.getSR(0.625);
        cvh.credit_detail.setLayoutParams(LParams);
        LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        LParams.width = Util.getSR(0.46875);
        cvh.credit_name.setLayoutParams(LParams);
        LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        LParams.width = Util.getSR(0.46875);
        cvh.credit_no.setLayoutParams(LParams);
        LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        LParams.topMargin = Util.getSR(0.00625);
        cvh.credit_expand.setLayoutParams(LParams);
        cvh.credit_expand.setTypeface(typeFace);
        cvh.credit_expand.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.075));
        //finally
        parent.addView(creditView);
        //debit
		List<History> myHistories = new ArrayList<History>();
        PmHistoryList phl = new PmHistoryList();
        DBCenter.getInstance(this).getObjectForKey(phl);
        if(phl.getGroups() != null && !phl.getGroups().isEmpty()){
    		for (History history : phl.getGroups()) {
    			// A record joins this card when its number is the card's number. The list is loaded
    			// from the database again and is not sorted here.
    			if (hist.get_c_no().equals(history.get_c_no())) {
    				myHistories.add(history);
    			}
    		}
    		// j gives each record its position within this card. For example, three records get
    		// indexes 0, 1 and 2, and only index 0 loses its gap in addDebit.
    		int j = 0;
    		for (History history : myHistories) {
				addDebit(cvh.debit_list,history,j);
               j++;
    		}
        }
		
	}
	public void addDebit(LinearLayout parent,History hist,int index)
	{
		Typeface typeFace = Typeface.createFromAsset(this.getAssets(), "fonts/KKIcon.ttf");
		Typeface typeFaceBank = Typeface.createFromAsset(this.getAssets(), "fonts/KKBankIcon.ttf");
		LinearLayout.LayoutParams LParams;
        // Same pattern as addCredit: the view is inflated with no parent, filled in, sized, and
        // added at the end.
        View debitView = LayoutInflater.from(this).inflate(R.layout.pmhistory_item2,null);
        PmHistoryActivity.DebitVH dvh = new PmHistoryActivity.DebitVH();
        dvh.root = (LinearLayout)debitView.findViewById(R.id.root);
        dvh.gap = (LinearLayout)debitView.findViewById(R.id.gap);
        dvh.debit = (LinearLayout)debitView.findViewById(R.id.debit);
        dvh.debit_icon = (TextView)debitView.findViewById(R.id.debit_icon);
        dvh.debit_detail = (LinearLayout)debitView.findViewById(R.id.debit_detail);
        dvh.debit_desc = (TextView)debitView.findViewById(R.id.debit_desc);
        dvh.debit_time = (TextView)debitView.findViewById(R.id.debit_time);
        dvh.debit_name_no = (TextView)debitView.findViewById(R.id.debit_name_no);
        dvh.debit_refresh = (ImageView)debitView.findViewById(R.id.debit_refresh);
        //for icon and text
        int flag = Integer.parseInt(hist.get_flag());
        if(flag>2){
        	flag = 2;	
        	}
        dvh.debit_icon.setText(STATUS_ICON[flag]);
        dvh.debit_desc.setText(hist.get_desc());
        // The amount line is the record's time and amount joined with fixed text. The next line
        // joins the debit card name and number.
        dvh.debit_time.setText(hist.get_time()+" 还款 ￥"+hist.get_amt()+"元");
        dvh.debit_name_no.setText(hist.get_d_name()+"借记卡 "+hist.get_d_no());
        // The record's eid becomes the refresh button's content description as a string. That way
        // it stays on the row view that is later handed to the worker.
        dvh.debit_refresh.setContentDescription(hist.get_eid()+"");
		View.OnClickListener cl = new View.OnClickListener() {
			public void onClick(final View v) {
				// Without network only a tip is shown, and neither the spinner nor the query
				// starts.
				if (chkNetWork() == false) {
					setNetWorkTip(PmHistoryActivity.this);
				}
				 else {
	                ImageView iv = (ImageView) v;
					// loading_2 spins with a linear interpolator. The listener switches back to
					// loading_1 when the animation ends, and MyHandler clears the animation once a
					// result arrives.
					iv.setImageResource(R.drawable.loading_2);
					Animation myAnimRotateCW =AnimationUtils.loadAnimation(BaseActivity.activity, R.anim.rotation);

					myAnimRotateCW.setInterpolator(AnimationUtils.loadInterpolator(BaseActivity.activity,
                            android.R.anim.linear_interpolator));
					v.startAnimation(myAnimRotateCW);
				    Animation.AnimationListener myAnimationListener = new Animation.AnimationListener() {
                        public void onAnimationEnd(Animation animation) {  
                            iv.setImageResource(R.drawable.loading_1);
                        }  
                        
                        public void onAnimationRepeat(Animation animation) {  
                        	
                        }  
                        
                        public void onAnimationStart(Animation animation) {  
                            
                        }  
                    }; 
                    Combination cbn = new Combination();
                    // The worker gets the button's parent, which MyHandler later searches for
                    // debit_icon, debit_desc and debit_refresh, plus the running animation. res is
                    // not set here.
                    cbn.view = (View) v.getParent();
                    cbn.anim = myAnimRotateCW;
				    myAnimRotateCW.setAnimationListener(myAnimationListener);
                    // Each tap starts its own thread with its own Combination.
                    new Thread(new PmQueryStatusThread(cbn)).start();
				}
			}
		};
		dvh.debit_refresh.setOnClickListener(cl);
		// The first record of each card drops its gap, so it sits right under the card header.
		if (index == 0) {
			dvh.gap.setVisibility(View.GONE);
		}
        //for size
        LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // The row root is fixed at 0.175. The debit box takes 0.140625 plus a 0.0125 top margin,
        // 0.153125 in all, which leaves the rest of the height below it.
        LParams.height = Util.getSR(0.175);
        dvh.root.setLayoutParams(LParams);
        LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        LParams.leftMargin = Util.getSR(0.046875);
        LParams.rightMargin = LParams.leftMargin;
        LParams.topMargin = Util.getSR(0.0125);//4
        LParams.height = Util.getSR(0.140625);
        dvh.debit.setLayoutParams(LParams);
        LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        LParams.leftMargin = Util.getSR(0.034375);
        LParams.topMargin = Util.getSR(0.01875);
        LParams.width = Util.getSR(0.075);
        dvh.debit_icon.setLayoutParams(LParams);
        dvh.debit_icon.setTypeface(typeFace);
        dvh.debit_icon.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.06875));
        // debit_detail holds the three text lines. Each line is 0.04375 high with a 0.003125 top
        // margin, 0.140625 in total, the same as the debit box.
        LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
        LParams.leftMargin = Util.getSR(0.0625);
        LParams.width = Util.getSR(0.625);
        dvh.debit_detail.setLayoutParams(LParams);
        LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        LParams.height = Util.getSR(0.04375);
        LParams.leftMargin = Util.getSR(0.015625);
        LParams.topMargin = Util.getSR(0.003125);
        dvh.debit_desc.setLayoutParams(LParams);
        dvh.debit_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.0375));
        LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        LParams.height = Util.getSR(0.04375);
        LParams.leftMargin = Util.getSR(0.015625);
        LParams.topMargin = Util.getSR(0.003125);
        dvh.debit_time.setLayoutParams(LParams);
        dvh.debit_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.0375));
        LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        LParams.height = Util.getSR(0.04375);
        LParams.leftMargin = Util.getSR(0.015625);
        LParams.topMargin = Util.getSR(0.003125);
        dvh.debit_name_no.setLayoutParams(LParams);
        dvh.debit_name_no.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getSR(0.0375));
        LParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // The refresh button is a square of 0.08125 on each side.
        LParams.height = Util.getSR(0.08125);
        LParams.width = Util.getSR(0.08125);
        LParams.topMargin = Util.getSR(0.034375);
        LParams.leftMargin = Util.getSR(0.015625);
        dvh.debit_refresh.setLayoutParams(LParams);
        //finally
        parent.addView(debitView);
	}
	/**
	 * Views of one inflated pmhistory_item2 row. A new instance is made per row and used only
	 * while addDebit sets it up.
	 */
	public final class DebitVH{
		public LinearLayout root;
		public LinearLayout gap;
		public LinearLayout debit;
		public TextView debit_icon;
		public LinearLayout debit_detail;
		public TextView debit_desc;
		public TextView debit_time;
		public TextView debit_name_no;
		public ImageView debit_refresh;
    }
	/**
	 * Carries one refresh request between the UI and the worker: view is the record row to update,
	 * anim is the running spinner, and res is the result text. MyHandler reads view and res.
	 */
	public final class Combination
	{
 	   View view;
 	   Animation anim;
 	   String res;

 	   public void setView(View view) {
 	       this.view = view;
 	   }

 	   public void setAnim(Animation anim) {
 	       this.anim = anim;
 	   }

 	   public void setRes(String res) {
 	       this.res = res;
 	   }

 	   public View getView() {
 	       return view;
 	   }

 	   public Animation getAnim() {
 	       return anim;
 	   }

 	   public String getRes() {
 	       return res;
 	   }
    }
	/**
	 * Views of one inflated pmhistory_item card row. debit_list receives the rows that addDebit
	 * builds for that card.
	 */
	public final class CreditVH{
		public LinearLayout root;
		public LinearLayout ol;
		public LinearLayout credit;
		public TextView credit_logo;
		public LinearLayout credit_detail;
		public TextView credit_name;
		public TextView credit_no;
		public TextView credit_expand;
		public LinearLayout debit_list;
	}
    /**
     * Holds the top-level container found in setThisView.
     */
    public final class ViewHolder{
        public LinearLayout credit_list;
    }
    /**
     * Orders History records newest first by their time text. Both times must match yyyy-MM-dd
     * HH:mm:ss. If either fails to parse, the stack trace is printed and 0 is returned, so the
     * pair counts as equal.
     */
    class myComparator implements Comparator{   
        public int compare(Object o1, Object o2) {   
            int i = 0;
            // A new formatter is made on each compare and is used only within that call.
            SimpleDateFormat st = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            History hist0 = (History)o1;
            History hist1 = (History)o2;
            Date time0;
			try {
				time0 = st.parse(hist0.get_time());
                Date time1 = st.parse(hist1.get_time());
	            // A later time0 returns -1. So a record at 10:00 sorts ahead of one at 09:00 on
	            // the same day, and equal times return 0.
	            if(time0.compareTo(time1) > 0) {   
	                i =  -1;
	            } else if (time0.compareTo(time1) < 0) {   
	                i =  1;
	            } 
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return i;
        }   
    } 
    /**
     * Applies query results to a record row. Only messages with arg1 equal to 1 are handled, and
     * msg.obj must then be a Combination whose view holds the three looked-up ids.
     */
    public class MyHandler extends Handler 
    {   
        MyHandler(Looper looper) 
        {   
            super(looper);   
        }   
        public void handleMessage(Message msg) 
        {   
        	if(msg.arg1 == 1)
        	{
        		Combination cbn = (Combination) msg.obj;
        		TextView icon= (TextView) cbn.getView().findViewById(R.id.debit_icon);
        		TextView debit_desc= (TextView) cbn.getView().findViewById(R.id.debit_desc);
        		ImageView iv= (ImageView) cbn.getView().findViewById(R.id.debit_refresh);
        		// An empty res leaves the icon and description as they were. A non-empty res must
        		// contain "__": "A__text" sets the icon to "A" and the description to "text".
        		if(cbn.getRes().length()>0)
        		{
        			icon.setText(cbn.getRes().split("__")[0]);
        			debit_desc.setText(cbn.getRes().split("__")[1]);
        		}
        		// The spin stops whether or not res had content.
        		iv.clearAnimation();
        	}
        	
        }
    }
}
