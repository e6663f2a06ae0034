/*
 * Builds protobuf requests from the buttons, posts each one through HttpPost, and appends the
 * decoded response fields to a text log through show. Most buttons send a request to the core
 * action endpoint or the SMS endpoint. Each sets the action name both in the base request and in
 * the query string. The spinner is filled only by the recent-events button, and that button also
 * fills res, so picking an event later calls queryByEid with an id from that list. Checking a
 * confirmation code is meaningful only after the send-code button has sent a code for the same
 * hard-coded user id.
 */
package com.calnovex.hnm.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valvafen.kxe.pb.KxeCmCore;
import com.valvafen.kxe.pb.KxeCmReport;
import com.valvafen.kxe.pb.KxeDbBase;
import com.valvafen.kxe.pb.KxeDbCore;
import com.calnovex.hnm.R;
import com.calnovex.hnm.util.HttpPost;
import com.calnovex.hnm.view.KxeDialog;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

import org.from14.sms.pb.Sms;

public class PbActivity extends Activity {
	
	/**
	 * Kept so that anonymous listeners can pass the activity to ArrayAdapter, since inside them
	 * this refers to the listener.
	 */
	Context context;
	Button btn1 = null;
	Button btn2 = null;
	Button btn3 = null;
	Button btn4 = null;
	Button btn5 = null;
	Button btn6 = null;
	Button btn7 = null;
	EditText et = null;
	Spinner spinner = null;
	ArrayAdapter<String> adapter;
	Button clear = null;
	TextView tips = null;
	ScrollView sc = null;
	KxeDialog dialog = null;
	
	/**
	 * Mirrors the spinner adapter position for position. Slot 0 holds the "Choose" placeholder and
	 * slots 1..n hold event ids, so the spinner position indexes it directly. That leaves room for
	 * 99 events.
	 */
	String[] res = new String[100];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Assigned before anything else, so every listener created below sees a non-null context.
		context = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pb);
		
		btn1 = (Button) this.findViewById(R.id.button1);
		btn2 = (Button) this.findViewById(R.id.button2);
		btn3 = (Button) this.findViewById(R.id.button3);
		btn4 = (Button) this.findViewById(R.id.button4);
		btn5 = (Button) this.findViewById(R.id.button5);
		btn6 = (Button) this.findViewById(R.id.button6);
		btn7 = (Button) this.findViewById(R.id.button7);
		et = (EditText) this.findViewById(R.id.et);
		spinner = (Spinner) this.findViewById(R.id.spinner);
		clear = (Button) this.findViewById(R.id.clear);
		tips = (TextView) this.findViewById(R.id.tip);
		sc = (ScrollView) this.findViewById(R.id.scrollView1);

		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Wipes the whole log that show has built up. The next result starts again from an
				// empty view.
				tips.setText("");
			}
		});

		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				KxeCmReport.GetUsd2RmbRequest.Builder u2rBuilder = KxeCmReport.GetUsd2RmbRequest.newBuilder();
				
				u2rBuilder.setBaseRequest(GenerateBaseRequest.generate("GetUsd2Rmb"));
				
				// The serialized message is the raw POST body. The action also goes in the query
				// string as "action=GetUsd2Rmb", matching the name given to the base request.
				byte[] output = u2rBuilder.build().toByteArray();
				
				HttpPost myPost = new HttpPost(
						"https://api.service.example:8443/kxe-core/action.do",
						"POST", output, "action=GetUsd2Rmb");
				byte[] input = myPost.doPost();

				show("");
				show("====汇率测试[GetUsd2Rmb]====");

				// A null result from doPost is the only case reported as "Nothing Read". Any
				// non-null body, even an empty one, goes on to be parsed.
				if (input == null) {
					show("Nothing Read!!!");
				} else {
					try {
						// The count shown is the length of the body decoded as UTF-8, so a
						// multi-byte sequence counts as one character rather than several bytes.
						show("Read : " + (new String(input, "UTF-8").length())
								+ " Bytes!");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					try {
						// A body that is not a valid GetUsd2RmbResponse throws
						// InvalidProtocolBufferException, and its text is written to the log
						// instead of the fields.
						KxeCmReport.GetUsd2RmbResponse response = KxeCmReport.GetUsd2RmbResponse
								.parseFrom(input);
						
						show("ErrCode : " + response.getBaseResponse().getErrCode());
						show("U2RRate : " + response.getDate() + " > " + response.getRate());
					} catch (InvalidProtocolBufferException e) {
						e.printStackTrace();
						show("Exception : " + e.toString());
					}
				}
			}
		});
		
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				KxeCmCore.GetCardMetaInfoRequest.Builder b = KxeCmCore.GetCardMetaInfoRequest
						.newBuilder();
				
				b.setBaseRequest(GenerateBaseRequest.generate("GetCardMetaInfo"));
				b.setCardNo("4000000000000002");

				byte[] output = b.build().toByteArray();

				HttpPost myPost = new HttpPost(
						"https://api.service.example:8443/kxe-core/action.do",
						"POST", output, "action=GetCardMetaInfo");
				byte[] input = myPost.doPost();

				show("");
				show("====卡号信息[GetCardMetaInfo]====");

				if (input == null) {
					show("Nothing Read!!!");
				} else {
					try {
						show("Read : " + (new String(input, "UTF-8").length())
								+ " Bytes!");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					try {
						KxeCmCore.GetCardMetaInfoResponse response = KxeCmCore.GetCardMetaInfoResponse
								.parseFrom(input);
						
						show("ErrCode : " + response.getBaseResponse().getErrCode());
						// The three lists are read at index 0 only when all of them have at least
						// one entry. This keeps getBankName(0) and the others from being called on
						// an empty list.
						if(response.getBankNameCount() > 0 && response.getCardTypeCount() > 0 && response.getCardNameCount() > 0){
							show("BankName : " + response.getBankName(0));
							show("CardName : " + response.getCardName(0));
							show("CardType : " + response.getCardType(0));
						}
					} catch (InvalidProtocolBufferException e) {
						e.printStackTrace();
						show("Exception : " + e.toString());
					}
				}
			}
		});

		btn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				KxeCmCore.QueryCardsRequest.Builder b = KxeCmCore.QueryCardsRequest
						.newBuilder();
				
				b.setBaseRequest(GenerateBaseRequest.generate("QueryCards"));
				b.setUserId("CLIENT110101199001010000");
				// Asks only for cards in CS_VERIFIED status. Cards in other statuses are left out
				// of the listing.
				b.addCardStatus(KxeDbBase.CardStatus.CS_VERIFIED);

				byte[] output = b.build().toByteArray();

				HttpPost myPost = new HttpPost(
						"https://api.service.example:8443/kxe-core/action.do",
						"POST", output, "action=QueryCards");
				byte[] input = myPost.doPost();

				show("");
				show("====所有卡片[QueryCards]====");

				if (input == null) {
					show("Nothing Read!!!");
				} else {
					try {
						show("Read : " + (new String(input, "UTF-8").length())
								+ " Bytes!");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					try {
						KxeCmCore.QueryCardsResponse response = KxeCmCore.QueryCardsResponse
								.parseFrom(input);
						
						show("ErrCode : " + response.getBaseResponse().getErrCode());
						// Cards are numbered from 1 in the log. With two cards the entries read
						// "CardInfo[1]" and "CardInfo[2]".
						for(int i = 0; i < response.getUserCardsCount(); i++){
							KxeDbCore.UserCard uc = response.getUserCards(i);
							show("CardInfo[" + (i+1) + "] : ");
							show("  CardNo     : " + uc.getCardNo());
							show("  CardType   : " + uc.getCardType());
							show("  BankName   : " + uc.getBank());
							show("  BankLoc    : " + uc.getBankLocation());
							show("  CardStatus : " + uc.getCardStatus());
						}
					} catch (InvalidProtocolBufferException e) {
						e.printStackTrace();
						show("Exception : " + e.toString());
					}
				}
			}
		});
		
		btn4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Sms.SendConfirmCodeToUserRequest.Builder b = Sms.SendConfirmCodeToUserRequest
						.newBuilder();
				
				b.setBaseRequest(GenerateBaseRequest.generate("SendConfirmCodeToUser"));
				b.setMdn("13800000000");
				// The server is expected to substitute the generated code for the {$code} marker
				// in this template.
				b.setSmsTemplate("个人信息验证确认码为{$code},您正使用还你妹安卓版。来自");
				b.setUserId("CLIENT110101199001010000");
				// The code is valid for 300 seconds, which is five minutes, for checking with the
				// CheckConfirmCode button.
				b.setValidInSecs(300);

				byte[] output = b.build().toByteArray();

				HttpPost myPost = new HttpPost(
						"https://api.service.example:8442/sms/action.do",
						"POST", output, "action=SendConfirmCodeToUser");
				byte[] input = myPost.doPost();

				show("");
				show("====发送短信[SendConfirmCodeToUser]====");

				if (input == null) {
					show("Nothing Read!!!");
				} else {
					try {
						show("Read : " + (new String(input, "UTF-8").length())
								+ " Bytes!");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					try {
						Sms.SendConfirmCodeToUserResponse response = Sms.SendConfirmCodeToUserResponse
								.parseFrom(input);
						
						show("ErrCode : " + response.getBaseResponse().getErrCode());
					} catch (InvalidProtocolBufferException e) {
						e.printStackTrace();
						show("Exception : " + e.toString());
					}
				}
			}
		});

		btn5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				dialog = new KxeDialog(PbActivity.this, R.style.Kxe_dialog, "正在从服务器获取数据...");
				// Touching outside the dialog does not close it. It stays up until dismiss is
				// called at the end of this handler.
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				
				KxeCmCore.GetRecentlyEventsRequest.Builder b = KxeCmCore.GetRecentlyEventsRequest
						.newBuilder();
				
				b.setBaseRequest(GenerateBaseRequest.generate("GetRecentlyEvents"));
				b.setIdNo("110101199001010000");
				// Asks for events from the last 60 days for this id number.
				b.setNDaysBefore(60);
				
				byte[] output = b.build().toByteArray();

				HttpPost myPost = new HttpPost(
						"https://api.service.example:8443/kxe-core/action.do",
						"POST", output, "action=GetRecentlyEvents");
				byte[] input = myPost.doPost();

				show("");
				show("====历史信息[GetRecentlyEvents]====");

				if (input == null) {
					show("Nothing Read!!!");
				} else {
					try {
						show("Read : " + (new String(input, "UTF-8").length())
								+ " Bytes!");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					try {
						KxeCmCore.GetRecentlyEventsResponse response = KxeCmCore.GetRecentlyEventsResponse
								.parseFrom(input);
						
						show("ErrCode : " + response.getBaseResponse().getErrCode());
						// A fresh adapter is built for every response, so the spinner shows only
						// the events from the latest request.
						adapter = new ArrayAdapter<String>(context,
								android.R.layout.simple_list_item_1);
						// The placeholder takes position 0. The initial selection a Spinner
						// reports after setAdapter then lands on it and sends no query.
						res[0] = "Choose";
						adapter.add(res[0]);
						for(int i = 0; i < response.getEventsCount(); i++){
							KxeDbCore.Event e = response.getEvents(i);
							show("Event[" + (i+1) + "] : ");
							show("  EventId    : " + e.getEventId());
							show("  UpdateTime : " + e.getUpdateTime());
							show("  EventStatus: " + e.getEventStatus());
							adapter.add(e.getEventId() + "");
							// Stored at i+1 so that slot lines up with the adapter position of the
							// same event. The first event is at position 1.
							res[i+1] = e.getEventId() + "";
						}
						
						spinner.setAdapter(adapter);
						spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(
									AdapterView<?> parent,
									View arg1, int position, long arg3) {
								show("Select : " + res[position]);
								// The chosen id string is passed on, and queryByEid ignores the
								// "Choose" entry.
								queryByEid(res[position]);
							}

							@Override
							public void onNothingSelected(
									AdapterView<?> parent) {
							}
						});
						
					} catch (InvalidProtocolBufferException e) {
						e.printStackTrace();
						show("Exception : " + e.toString());
					}
				}
				// Reached whether the body was null, parsed, or failed to parse, so the dialog is
				// closed on each of those paths.
				dialog.dismiss();
			}
		});

		btn6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Sms.CheckConfirmCodeRequest.Builder b = Sms.CheckConfirmCodeRequest
						.newBuilder();
				
				b.setBaseRequest(GenerateBaseRequest.generate("CheckConfirmCode"));
				b.setUserId("CLIENT110101199001010000");
				// Sends whatever the user typed, unchecked. An empty field sends an empty code,
				// and the server's answer shows up in the Confirm line.
				String Code = et.getText().toString();
				b.setCode(Code);

				byte[] output = b.build().toByteArray();

				HttpPost myPost = new HttpPost(
						"https://api.service.example:8442/sms/action.do",
						"POST", output, "action=CheckConfirmCode");
				byte[] input = myPost.doPost();

				show("");
				show("====短信验证[CheckConfirmCode]====");

				if (input == null) {
					show("Nothing Read!!!");
				} else {
					try {
						show("Read : " + (new String(input, "UTF-8").length())
								+ " Bytes!");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					try {
						Sms.CheckConfirmCodeResponse response = Sms.CheckConfirmCodeResponse
								.parseFrom(input);
						
						show("ErrCode : " + response.getBaseResponse().getErrCode());
						show("Confirm : " + response.getIsConfirmed());
					} catch (InvalidProtocolBufferException e) {
						e.printStackTrace();
						show("Exception : " + e.toString());
					}
				}
			}
		});

		btn7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A random UUID has 36 characters, including four hyphens. Removing the hyphens
				// leaves 32 hex characters.
				String FP = UUID.randomUUID().toString().replaceAll("-", "");
				show("FP = " + FP);
			}
		});
	}

	private void show(String msg) {
		// Each message becomes one line prefixed with "> ". An empty message gives a line with
		// just the prefix, which serves as a separator before each result block.
		tips.append("> " + msg + "\n");
	}
	
	private void queryByEid(String eid){
		// The placeholder is skipped because it is not a number. Every other entry comes from
		// getEventId and is parsed back into an int below.
		if(eid.equals("Choose") == false){
			KxeCmCore.QueryEventStatusRequest.Builder b = KxeCmCore.QueryEventStatusRequest
					.newBuilder();
			
			b.setBaseRequest(GenerateBaseRequest.generate("QueryEventStatus"));
			// Integer.parseInt turns the stored string back into the id. For example, "42" becomes
			// 42.
			b.setEventId(Integer.parseInt(eid));
			
			byte[] output = b.build().toByteArray();

			HttpPost myPost = new HttpPost(
					"https://api.service.example:8443/kxe-core/action.do", "POST",
					output, "action=QueryEventStatus");
			byte[] input = myPost.doPost();

			show("");
			show("====事件查询[QueryEventStatus]====");

			if (input == null) {
				show("Nothing Read!!!");
			} else {
				try {
					show("Read : " + (new String(input, "UTF-8").length())
							+ " Bytes!");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				try {
					KxeCmCore.QueryEventStatusResponse response = KxeCmCore.QueryEventStatusResponse
							.parseFrom(input);
					
					show("ErrCode   : " + response.getBaseResponse().getErrCode());
					show("  Desc    : " + response.getStatusDesc());
					// Tasks are numbered from 0 in the log, unlike events and cards, which start
					// at 1.
					for(int i = 0; i < response.getTaskCount(); i++){
						KxeDbCore.Task task = response.getTask(i);
						show("  Task[" + i + "] : ");
						show("    type   : " + task.getTaskType());
						show("    status : " + task.getTaskStatus());
						show("    detail : " + task.getTaskDetail());
					}
				} catch (InvalidProtocolBufferException e) {
					e.printStackTrace();
					show("Exception : " + e.toString());
				}
			}
		}
		
	}
	
	/*倒计时类，此处没有使用*/
	class MyCount extends CountDownTimer{
		/**
		 * Counts down for millisInFuture milliseconds, calling onTick every countDownInterval
		 * milliseconds and then onFinish.
		 */
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			show("Count Finished!!");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction, so 4500 ms left shows as "Left 4 S".
			show("Left " + millisUntilFinished / 1000L + " S");
		}
	}
}
