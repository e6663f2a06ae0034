/*
 * Collects a payer's name, ID number and mobile number, checks them on the device, saves them and
 * hands them to a background PmCommunicationThread, then routes the user by the integer result
 * that reaches MyHandler. setThisView wires the listeners, registers a handler bound to the
 * calling thread's looper, and sizes every row through Util.getSR. The submit click and MyHandler
 * share the progress dialog and the click lock: the click path calls disableClick and shows the
 * dialog, and MyHandler dismisses it and calls enableClick for each message whose arg1 is 1. The
 * protocol_sw flag gates submit and is flipped by the checkbox glyph.
 */
package com.calnovex.hnm.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnovex.hnm.R;
import com.calnovex.hnm.util.PmCommunicationThread;
import com.calnovex.hnm.util.PmIdValidator;
import com.calnovex.hnm.util.Util;
import com.calnovex.hnm.view.KxeDialog;

public class PmUserInfoActivity extends BaseActivity{
	/**
	 * Each screen starts true, meaning agreed, as its box shows; submit is refused while it is
	 * false.
	 */
	private boolean protocol_sw = true;
	private ViewHolder holder = null;
	/**
	 * The activity itself, set at the start of setThisView; used as the Context for alerts and for
	 * reading user settings inside the handler.
	 */
	private Context myBa = null;
	/**
	 * Progress dialog, null until the first submit click that passes the network check. A new one
	 * is built on every such click, even one that fails validation, so the handler dismisses only
	 * the most recent.
	 */
	KxeDialog dialog = null;
	@Override
	public int getThisLayout() {
		return R.layout.pmuserinfo;
	}
	@Override
	public void setThisView() {
		myBa = this;
		setTitleBarResize();
		
		// Looper.myLooper() returns the looper of the thread running setThisView, so handleMessage
		// runs on that same thread; the view and activity calls in MyHandler rely on that thread
		// being the UI thread.
		setUserInfoHandler(new MyHandler(Looper.myLooper()));
		// Every holder field comes from R.layout.pmuserinfo; an id missing from that layout leaves
		// a null field, and the layout calls further down would then throw.
		holder = new ViewHolder();
		holder.ol = (LinearLayout)findViewById(R.id.ol);
		holder.panel_info = (LinearLayout)findViewById(R.id.panel_info);
		holder.l1 = (LinearLayout)findViewById(R.id.l1);
		holder.l1_i1 = (TextView)findViewById(R.id.l1_i1);
		holder.l1_i2 = (TextView)findViewById(R.id.l1_i2);
		holder.l2 = (LinearLayout)findViewById(R.id.l2);
		holder.l2_i1 = (TextView)findViewById(R.id.l2_i1);
		holder.l3 = (LinearLayout)findViewById(R.id.l3);
		holder.l3_i1 = (EditText)findViewById(R.id.l3_i1);
		holder.l4 = (LinearLayout)findViewById(R.id.l4);
		holder.l4_i1 = (EditText)findViewById(R.id.l4_i1);
		holder.l5 = (LinearLayout)findViewById(R.id.l5);
		holder.l5_i1 = (EditText)findViewById(R.id.l5_i1);
		holder.l6 = (LinearLayout)findViewById(R.id.l6);
		holder.l6_i1 = (TextView)findViewById(R.id.l6_i1);
		holder.l6_i2 = (TextView)findViewById(R.id.l6_i2);
		holder.l6_i3 = (TextView)findViewById(R.id.l6_i3);
		holder.btn_next_1 = (LinearLayout)findViewById(R.id.btn_next_1);
		holder.btn_next_2 = (LinearLayout)findViewById(R.id.btn_next_2);
		holder.text_next = (TextView)findViewById(R.id.text_next);
		
		// Swaps the pressed and normal backgrounds; clearing to 0 first drops the old drawable.
		// Returning false leaves the event unconsumed, so the click listener on the same view
		// still fires.
		holder.btn_next_1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN ){
		    		v.setBackgroundResource(0);
		    		v.setBackgroundResource(R.drawable.btn_act);
		    	}else if(event.getAction() == MotionEvent.ACTION_UP ){
		    		v.setBackgroundResource(0);
		    		v.setBackgroundResource(R.drawable.btn);
		    	}else if(event.getAction() == MotionEvent.ACTION_CANCEL){
		    		v.setBackgroundResource(0);
		    		v.setBackgroundResource(R.drawable.btn);
		    	}
		    	return false;
			}
		});
		
		holder.l6_i3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// The terms dialog has one button with a null listener, which only closes the
					// dialog; agreeing is done separately through the checkbox, not here.
					AlertDialog.Builder builder = new AlertDialog.Builder(PmUserInfoActivity.this);  
					builder.setTitle("还款业务条款").setIcon(android.R.drawable.ic_dialog_info).setMessage(

					"“易联认证快付”服务开通协议\n\n" +
									
					"本协议由 “易联认证快付”的第三方支付服务商——广州易联商业服务有限公司与希望并同意使用“易联认证快付”向“易联认证快付”加盟商户支付交易款项的用户（以下简称“您”）共同订立。\n\n" +
							
					"一、关于“易联认证快付”\n\n" +

					"广州易联商业服务有限公司（以下简称“广州易联”），是经中国人民银行许可成立并接受中国人民银行监管的支付服务机构。用户申请“易联认证快付”时，将银行卡（含借记卡及信用卡）与其在商户的注册账户关联。在首次使用“易联认证快付”时，系统平台即时呼叫用户手机进行使用安全验证。通过“易联认证快付”使用安全验证后，开通“易联认证快付”。用户下次在购物/充值，确认订单并选择“易联认证快付”支付订单金额的, 无需输入银行卡信息（卡号或密码、验证码），只需确认提交用户在商户注册帐户的验认信息和支付信息，即可轻松安全地完成订单金额的支付。\n\n" +

					"二、 声明与承诺\n\n" +

					"1、您确认，您已充分阅读、理解并接受本协议的全部内容，一旦您通过网络页面点击确认或以其他方式选择接受本协议，即表示您与广州易联已达成协议并同意接受本协议的全部约定内容。在接受本协议之前，请您仔细阅读本协议的全部内容（特别是以粗体下划线标注的内容）。如果您不同意本协议的任意内容，请不要进行后续操作。\n\n" +

					"2、您确认，在您（包括您的代理人）同意接受本协议并申请开通相关业务功能时，广州易联有理由相信您及您的代理人是具有完全民事权利能力和民事行为能力，能够独立承担民事责任的自然人。不具备前述条件的，您应立即停止申请使用本服务。\n\n" +

					"三、“易联认证快付”使用安全验证\n\n" +

					"1、在您接受本协议并首次使用“易联认证快付”时，“易联认证快付”将根据您上述提供的银行卡卡号、身份证号码，核实您所提供银行卡的真实性，并使用IVR语音系统呼叫您的手机。您需要按照IVR语音播报信息指示，输入相应银行卡信息（借记卡密码或信用卡验证码），经发卡银行验证无误并成功完成首次支付，方通过“易联认证快付”的使用安全验证。\n\n" +

					"2、自您通过“易联认证快付”使用安全验证时起，本协议正式生效。“易联认证快付”为您开通，您下次在购物将充分体验到“易联认证快付”的快捷与便利。\n\n" +

					"四、“易联认证快付”使用规则\n\n" +

					"1、您同意自本协议生效日起，您在确认订单并选择“易联认证快付”的，您正确输入账户信息，即代表您授权发卡银行从指定银行卡账户支付订单金额给商户。\n\n" +

					"2、您同意，“易联认证快付”仅为您提供交易款项的支付服务。您就商品或服务发生的任何争议应由您与商户解决，“易联认证快付”将不承担任何责任。\n\n" +

					"3、为保障您的支付成功，在确认订单并选择“易联认证快付”时，您应保障指定银行卡余额或授信额度足以支付订单金额。因您指定银行卡余额或授信额度不足导致支付失败，致使您需向商户承担违约责任或不能使用商户提供的商品及服务的，“易联认证快付”将不承担任何责任。\n\n" +

					"4、为保障您的银行卡交易安全，“易联认证快付”为您设定了每笔[<span color='red'>20000元]的最高消费限额。超过上述最高消费限额的交易，“易联认证快付”将不能为您提供支付服务，您需要采取其它支付方式向商户支付交易款项。因超过最高消费限额，而您又未及时采取其它支付方式向商户支付交易款项，致使您需商户承担违约责任或不能使用商户提供的商品及服务的，“易联认证快付”将不承担任何责任。\n\n" +

					"5、您有义务妥善保管您的注册账户密码。为保障您的银行卡交易安全，在为您开通“易联认证快付”后，您每次使用“易联认证快付”成功支付订单金额后（不包括首次使用“易联认证快付”），根据商户需求，“易联认证快付”会向您的手机发送成功支付交易短信息。如您对短信显示的支付事宜有任何疑问，可及时联系发卡银行及广州易联。\n\n" +

					"五、信息安全及隐私保护\n\n" +

					"1、“易联认证快付”系统已通过国际PCI安全认证及中国银行卡检测中心认证，系统不留存您的银行卡密码及验证码信息，以确保信息安全。\n\n" +

					"2、“易联认证快付”严格执行中国人民银行及工业与信息化产业部的监管规定。您的身份证号、银行卡号、手机号、交易信息等将由系统存储，不作其他用途。因“易联认证快付”原因造成您个人隐私泄露的，“易联认证快付”同意承担相应法律责任。\n\n" +

					"六、协议变更\n\n" +

					"广州易联有权以在网页界面公告或以“易联认证快付”IVR语音呼叫播放方式提前30天通知您后，对本协议内容做出变更（包括在未来可能就“易联认证快付”向用户提供收费服务）。如您在该等变更生效后，继续使用“易联认证快付”，则视为您同意广州易联对本协议的变更。\n\n" +

					"七、法律适用及争议解决\n\n" +

					"1、本协议之订立、生效、解释、履行等均适用中华人民共和国法律。\n\n" +

					"2、因本协议而产生或与本协议相关的一切争议，不能协商解决的，双方同意将争议交由广州易联所在地有管辖权的法院受理并裁判。\n\n")
					.setPositiveButton("知道了" , null);  
					builder.show();
			}
		});
		
		// pressing the terms link highlights the whole agreement row
		holder.l6_i3.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The highlighted row is the view three parents above the link, so any change to
				// the nesting depth in the layout moves the highlight to a different view.
				// Returning false keeps the link's click listener working.
				if(event.getAction() == MotionEvent.ACTION_DOWN ){
					((View)v.getParent().getParent().getParent()).setBackgroundResource(0);
					((View)v.getParent().getParent().getParent()).setBackgroundResource(R.drawable.pmuserinfo_act);
		    	}else if(event.getAction() == MotionEvent.ACTION_UP ){
		    		((View)v.getParent().getParent().getParent()).setBackgroundResource(0);
		    		((View)v.getParent().getParent().getParent()).setBackgroundResource(R.drawable.pmuserinfo);
		    	}else if(event.getAction() == MotionEvent.ACTION_CANCEL){
		    		((View)v.getParent().getParent().getParent()).setBackgroundResource(0);
		    		((View)v.getParent().getParent().getParent()).setBackgroundResource(R.drawable.pmuserinfo);
		    	}
		    	return false;
			}
		});
		
		// agreement checkbox: "K" is the check mark glyph of the icon font
		holder.l6_i1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The glyph and the flag change together on every tap, so the box always shows the
				// current value of protocol_sw.
				if(protocol_sw){
					((TextView)v).setText("");
					protocol_sw = false;
				}else{
					((TextView)v).setText("K");
					protocol_sw = true;
				}
			}
		});
		
		holder.btn_next_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a network only the tip is shown; nothing is validated, saved or sent.
				if(!chkNetWork()){
					setNetWorkTip(PmUserInfoActivity.this);
	            }else{
	            	dialog = new KxeDialog(PmUserInfoActivity.this, R.style.Kxe_dialog, "妹纸领命去也！");
	            	dialog.setCanceledOnTouchOutside(false);
	            	// Inputs are read without trimming, so a name made only of spaces passes the
	            	// empty check below.
	            	String name = holder.l3_i1.getText().toString(),
	            		   id = holder.l4_i1.getText().toString(),
	            		   mb = holder.l5_i1.getText().toString();
	            	
	            	PmIdValidator idv = new PmIdValidator(id);
	            	// Errors accumulate so a single alert lists every problem. The ID format check
	            	// runs only when the ID is not empty. Example: an empty name plus a 10-digit
	            	// mobile number gives two lines, one for the name and one for the invalid
	            	// number.
	            	String err = "";
					if(name.length() == 0)
						err += "请填写姓名\n";
					if(id.length() == 0)
						err += "请填写身份证号码\n";
					else if(!idv.validate())
						err += "身份证号码非法\n";
					if(mb.length() == 0)
						err += "请填写手机号码\n";
					else if(mb.length() != 11)
							err += "手机号码非法\n";
					
					if(!protocol_sw)
						err += "请同意《还款业务条款》";
					

					// Nothing is saved or sent while any error exists; the alert is the only
					// effect.
					if(err.length() > 0)
						PmCommon.myAlert(myBa, err);
					else{
						// Values are persisted and copied into pmData before the request starts,
						// so they stay stored even when the server later rejects them.
						u.setUserConf(PmUserInfoActivity.this, "PM_NAME", name);
						u.setUserConf(PmUserInfoActivity.this, "PM_ID", id);
						u.setUserConf(PmUserInfoActivity.this, "PM_MB", mb);
						pmData.name = name;
						pmData.id = id;
						pmData.mb = mb;
						
						// A request starts only when canClick() allows it; disableClick here is
						// paired with the enableClick call at the end of MyHandler.handleMessage.
						if(canClick()) {
							disableClick();
							dialog.show();
							// The request runs on a new thread rather than on the UI thread, using
							// "HUKP" and the pmData just filled in.
							Thread st = new Thread(new PmCommunicationThread("HUKP", pmData));
							st.start();
						}
					}
	            }
			}
		});
		
		// Icon font for the glyph views l1_i1, l6_i1 and l6_i3; it supplies the check glyph that
		// the checkbox toggles.
		Typeface typeFace =Typeface.createFromAsset(getAssets(),"fonts/KKIcon.ttf");
		Typeface.createFromAsset(getAssets(),"fonts/KKBankIcon.ttf");
		
		// All sizes below come from Util.getSR. Text sizes use COMPLEX_UNIT_PX, so each getSR
		// result is taken as raw pixels. Where a height is passed to the constructor and then
		// assigned again, the later assignment is the one in effect.
		LinearLayout.LayoutParams LParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, Util.getSR(0.85625));
		LParams.topMargin = Util.getSR(0.1875);
		LParams.height = Util.getSR(0.8625);
		holder.ol.setLayoutParams(LParams);
		
		LinearLayout.LayoutParams LParams1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		LParams1.topMargin = Util.getSR(0.025);
		LParams1.leftMargin = Util.getSR(0.046875);
		// The right margin mirrors the left so the panel sits centred.
		LParams1.rightMargin = LParams1.leftMargin;
		holder.panel_info.setLayoutParams(LParams1);
		
		LinearLayout.LayoutParams LParams2 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		LParams2.height = Util.getSR(0.075);
		holder.l1.setLayoutParams(LParams2);
		
		LinearLayout.LayoutParams LParams3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LParams3.height = Util.getSR(0.0625);
		holder.l1_i1.setLayoutParams(LParams3);
		holder.l1_i1.setTypeface(typeFace);
		holder.l1_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX  , Util.getSR(0.05625));
		LinearLayout.LayoutParams LParams4 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		LParams4.leftMargin = Util.getSR(0.015625);
		holder.l1_i2.setLayoutParams(LParams4);
		holder.l1_i2.setTextSize(TypedValue.COMPLEX_UNIT_PX  , Util.getSR(0.05625));
		
		LinearLayout.LayoutParams LParams5 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		LParams5.topMargin = Util.getSR(0.03125);
		LParams5.height = Util.getSR(0.125);
		holder.l2.setLayoutParams(LParams5);
		holder.l2_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX  , Util.getSR(0.04375));
		
		// The name, ID and mobile rows share the same left margin, height and text size, so the
		// three fields line up.
		LinearLayout.LayoutParams LParams6 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		LParams6.topMargin = Util.getSR(0.025);
		LParams6.leftMargin = Util.getSR(0.040625);
		LParams6.height = Util.getSR(0.125);
		holder.l3.setLayoutParams(LParams6);
		holder.l3_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX  , Util.getSR(0.05));
		
		LinearLayout.LayoutParams LParams7 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		LParams7.topMargin = Util.getSR(0.03125);
		LParams7.leftMargin = Util.getSR(0.040625);
		LParams7.height = Util.getSR(0.125);
		holder.l4.setLayoutParams(LParams7);
		holder.l4_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX  , Util.getSR(0.05));
		
		LinearLayout.LayoutParams LParams8 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		LParams8.topMargin = Util.getSR(0.03125);
		LParams8.leftMargin = Util.getSR(0.040625);
		LParams8.height = Util.getSR(0.125);
		holder.l5.setLayoutParams(LParams8);
		holder.l5_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX  , Util.getSR(0.05));
		
		LinearLayout.LayoutParams LParams9 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		LParams9.topMargin = Util.getSR(0.040625);
		LParams9.height = Util.getSR(0.0875);
		holder.l6.setLayoutParams(LParams9);
		
		// Fixed square width and height so the checkbox glyph keeps its size whether it shows the
		// mark or is empty.
		LinearLayout.LayoutParams LParams10 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		LParams10.leftMargin = Util.getSR(0.0125);
		LParams10.width = Util.getSR(0.0625);
		LParams10.height = Util.getSR(0.0625);
		holder.l6_i1.setLayoutParams(LParams10);
		holder.l6_i1.setTypeface(typeFace);
		holder.l6_i1.setTextSize(TypedValue.COMPLEX_UNIT_PX  , Util.getSR(0.05));
		
		LinearLayout.LayoutParams LParams11 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		LParams11.leftMargin = Util.getSR(0.015625);
		LParams11.width = Util.getSR(0.625);
		LParams11.height = Util.getSR(0.0625);
		holder.l6_i2.setLayoutParams(LParams11);
		holder.l6_i2.setTextSize(TypedValue.COMPLEX_UNIT_PX  , Util.getSR(0.04375));
		
		// A fixed width and a wide left margin place the terms link on the right side of the
		// agreement row.
		LinearLayout.LayoutParams LParams12 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		LParams12.leftMargin = Util.getSR(0.1);
		LParams12.width = Util.getSR(0.078125);
		LParams12.height = Util.getSR(0.0625);
		holder.l6_i3.setLayoutParams(LParams12);
		holder.l6_i3.setTypeface(typeFace);
		holder.l6_i3.setTextSize(TypedValue.COMPLEX_UNIT_PX  , Util.getSR(0.05));
		
		LinearLayout.LayoutParams LParams13 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, Util.getSR(0.1625));
		LParams13.topMargin = Util.getSR(0.03125);
		LParams13.height = Util.getSR(0.1625);
		holder.btn_next_1.setLayoutParams(LParams13);
		
		LinearLayout.LayoutParams LParams14 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		holder.text_next.setLayoutParams(LParams14);
		holder.text_next.setTextSize(TypedValue.COMPLEX_UNIT_PX  , Util.getSR(0.059375));
	}
	
	/**
	 * Reacts only to messages whose arg1 is 1. Any other message is ignored entirely, leaving the
	 * dialog showing and clicks locked.
	 */
	public class MyHandler extends Handler {  
		
        MyHandler(Looper looper) {  
            super(looper);  
        }  
        
        @Override
        public void handleMessage(Message msg) {  
        	if(msg.arg1 == 1){
        		Intent intent = new Intent();
        		// msg.obj must be an Integer: a null throws when it is unboxed, and any other type
        		// fails the cast.
        		int ret = (Integer)msg.obj;
        		// 0 opens the check page and finishes this activity, so Back does not return to
        		// the form.
        		if(ret == 0){
        			intent.setClass(PmUserInfoActivity.this, PmUserInfoChkActivity.class);
        			topage(intent, "OVERIDE");
					PmUserInfoActivity.this.finish();
        		}else if(ret == -1){
        			// For -1, an empty or missing OU_LOGIN setting marks a first payment and moves
        			// to the confirm page. Otherwise an alert with a no-op button is shown and the
        			// user stays on this form.
        			String state = u.getUserConf(myBa, "OU_LOGIN");

        			if(state == null || state.length() == 0){
        				pmData.first_pay = true;
        				intent.setClass(PmUserInfoActivity.this, PmPayConfirmChkActivity.class);
            			topage(intent, "OVERIDE");
    					PmUserInfoActivity.this.finish();
        			}else{
        				new AlertDialog.Builder(PmUserInfoActivity.this).setTitle("还你妹提示").setMessage("没有您的注册信息，请返回直接开始还款即可。").setIcon(R.drawable.icon).setPositiveButton("知道了", 
        			    	new DialogInterface.OnClickListener(){
        				    	@Override  
        				    	public void onClick(DialogInterface dialog, int which) {  

        				    	}

        			    	}).show();
        			}
        		}else if(ret == -2){
        			// Codes -2 to -5 each show an alert and leave the form as entered for
        			// correction. Any other code shows nothing but still unlocks below.
        			PmCommon.myAlert(PmUserInfoActivity.this, "姓名错误，请重新输入。");
        		}else if(ret == -3){
        			PmCommon.myAlert(PmUserInfoActivity.this, "手机号错误，请重新输入。");
        		}else if(ret == -4){
        			PmCommon.myAlert(PmUserInfoActivity.this, "姓名手机号输入错误，请重新输入。");
        		}else if(ret == -5){
        			PmCommon.myAlert(PmUserInfoActivity.this, "未知错误，请稍后重试。");
        		}
        		// The dialog may be null if no dialog was ever created, or may already be closed,
        		// hence the guard.
        		if(dialog != null && dialog.isShowing())
        			dialog.dismiss();
        		
        		// Runs for every handled message, whatever the code, including after finish on
        		// success.
        		enableClick();
        	}
        } 
	}
	
	/**
	 * Caches the view lookups from setThisView. The three input fields are declared as TextView
	 * but hold EditText instances; getText works the same through either type.
	 */
	public final class ViewHolder{
		public LinearLayout ol;
		public LinearLayout panel_info;
		public LinearLayout l1;
		public TextView l1_i1;
		public TextView l1_i2;
		public LinearLayout l2;
		public TextView l2_i1;
		public LinearLayout l3;
		public TextView l3_i1;
		public LinearLayout l4;
		public TextView l4_i1;
		public LinearLayout l5;
		public TextView l5_i1;
		public LinearLayout l6;
		public TextView l6_i1;
		public TextView l6_i2;
		public TextView l6_i3;
		public LinearLayout btn_next_1;
		public LinearLayout btn_next_2;
		public TextView text_next;
	}
}
