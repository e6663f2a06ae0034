/*
 * Static helpers for a card-repayment client: they format card numbers and bank logos, build
 * province and city pick lists, show toasts and alerts, and make synchronous service calls. Each
 * protobuf call builds a request with GenerateBaseRequest, serializes it, posts it through
 * HttpPost.doPost, and parses the reply bytes in the same call. A base error code of "NA" is read
 * as success. payInfoSync merges server lists into the local DBCenter stores and keeps a server
 * timestamp under the user setting "CTS". It also sets the shared BaseActivity.hasUpdateOver flag.
 */
package com.calnovex.hnm.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valvafen.kxe.pb.KxeCmCore.GetCardMetaInfoRequest;
import com.valvafen.kxe.pb.KxeCmCore.GetCardMetaInfoResponse;
import com.valvafen.kxe.pb.KxeCmCore.PayRequest;
import com.valvafen.kxe.pb.KxeCmCore.PayResponse;
import com.valvafen.kxe.pb.KxeCmCore.QueryCardsRequest;
import com.valvafen.kxe.pb.KxeCmCore.QueryCardsResponse;
import com.valvafen.kxe.pb.KxeCmCore.QueryEventStatusRequest;
import com.valvafen.kxe.pb.KxeCmCore.QueryEventStatusResponse;
import com.valvafen.kxe.pb.KxeDbBase.CardStatus;
import com.valvafen.kxe.pb.KxeDbBase.CardType;
import com.valvafen.kxe.pb.KxeDbBase.IdType;
import com.valvafen.kxe.pb.KxeDbBase.TaskStatus;
import com.valvafen.kxe.pb.KxeDbBase.TaskType;
import com.valvafen.kxe.pb.KxeDbCore.Task;
import com.valvafen.kxe.pb.KxeDbCore.UserCard;
import com.calnovex.hnm.CDPair;
import com.calnovex.hnm.Credit;
import com.calnovex.hnm.Debit;
import com.calnovex.hnm.History;
import com.calnovex.hnm.R;
import com.calnovex.hnm.db.DBCenter;
import com.calnovex.hnm.db.PmCDPairList;
import com.calnovex.hnm.db.PmCreditList;
import com.calnovex.hnm.db.PmDebitList;
import com.calnovex.hnm.db.PmHistoryList;
import com.calnovex.hnm.util.HttpExecutorService;
import com.calnovex.hnm.util.HttpPost;
import com.calnovex.hnm.util.Util;
import com.calnovex.hnm.util.UtilFinal;
import com.calnovex.hnm.view.PmListItem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.from14.sms.pb.Sms.CheckConfirmCodeRequest;
import org.from14.sms.pb.Sms.CheckConfirmCodeResponse;
import org.from14.sms.pb.Sms.SendConfirmCodeToUserRequest;
import org.from14.sms.pb.Sms.SendConfirmCodeToUserResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PmCommon {


    /**
     * Holds one payment's inputs. payReq rewrites several fields in place, stripping spaces and
     * blanking locations, so callers see those changes afterwards.
     */
    public static final class PAYDATA {
        public String id;
        public String imei;
        public String ua;
        public String mb;
        public String c_no;
        public String c_name;
        public String c_loc;
        public String c_logo;
        public String d_no;
        public String d_name;
        public String d_loc;
        public String d_logo;
        public String name;
        /**
         * Whole units; payReq sends amt*100 in int arithmetic, so amt must stay at or below
         * 21474836 for the product to fit.
         */
        public int amt;
        /**
         * Same kind of value that payReq returns and payStatusReq takes as its event id.
         */
        public int eid;
        public String v_code;
        public String fp;
        public boolean cno_hold;
        public boolean dno_hold;
        public boolean first_pay;
        /**
         * One "key=value" per line; v_code, cno_hold and dno_hold are left out of the text.
         */
        public String toString(){
            return "id=" + id + "\nmb=" + mb + "\nname=" + name + "\nc_no=" + c_no +
                    "\nc_name=" + c_name + "\nc_loc=" + c_loc + "\nc_log=" + c_logo +
                    "\nd_no=" + d_no + "\nd_name=" + d_name + "\nd_loc=" + d_loc +
                    "\nd_logo=" + d_logo +
                    "\namt=" + amt + "\nimei=" + imei + "\nua=" + ua + "\neid=" + eid +
                    "\nfp=" + fp + "\nfirst_pay=" + first_pay;
        }
    }

    /**
     * Each BANK_NAME_LOGO row is {logo, name fragment}. The first row whose fragment occurs
     * anywhere in bankName wins, so table order decides between overlapping fragments. Returns ""
     * when none match; a null bankName throws NullPointerException at contains.
     */
    public static String bankName2BankLogo(String bankName){
        String logo = "";
        for(int i = 0; i < UtilFinal.BANK_NAME_LOGO.length; ++i){
            if(bankName.contains(UtilFinal.BANK_NAME_LOGO[i][1])){
                logo = UtilFinal.BANK_NAME_LOGO[i][0];
                break;
            }
        }
        return logo;
    }

    /**
     * Returns the last four characters, e.g. "6222021234" gives "1234". A non-null string shorter
     * than four throws StringIndexOutOfBoundsException; null gives "".
     */
    public static String getLast4NumString(String src){
        if(src != null)
            return src.substring(src.length() - 4);
        else
            return "";
    }

    /**
     * Keeps sc leading and ec trailing characters with exactly four asterisks between them,
     * whatever the hidden length. Example: masker("6222021234567890", 4, 4) gives "6222****7890".
     * If sc+ec exceeds the length, the input is returned unmasked.
     */
    public static String masker(String src, int sc, int ec){
        if(src == null || src.length() == 0)
            return "";
        if((sc + ec) > src.length())
            return src;
        int len = src.length();
        String s_mask = src.substring(0, sc);
        String e_mask = src.substring(len - ec, len);
        // The count is fixed at four, so the masked text does not show how many characters were
        // hidden.
        for(int i = 0; i < 4; ++i)
            s_mask += "*";
        s_mask += e_mask;
        return s_mask;

    }

    /**
     * Splits the string into blocks of four joined by single spaces; the last block may be
     * shorter. Example: "622202123456789" (15 chars) gives "6222 0212 3456 789". An empty string
     * gives "" and null gives null.
     */
    public static String cardFormat(String src){
        if(src == null)
            return null;
        // Input that already holds whitespace counts as formatted and comes back unchanged, so
        // formatting twice does not double the spaces.
        if(src.matches("^(\\s|.*\\s+.*)$"))
            return src;
        int len = src.length();
        String tmp = "";
        int tileLen = 0;
        for(int i = 0; i < len; i += tileLen){
            // tileLen is the smaller of 4 and the characters left. The for-step adds it after the
            // body, so the first pass's initial 0 is never used as a step.
            tileLen = (len - i) > 4 ? 4 : (len - i);
            if(i > 0)
                tmp += " "+src.substring(i, i+tileLen);
            else
                tmp += src.substring(i, i+tileLen);
        }
        return tmp;
    }

    /**
     * PROVINCE rows are {code, name}; one item per row is made in table order, with the name as
     * display text and the code as pcode for genCityList.
     */
    public static List<PmListItem> genProvinceList(){
        List<PmListItem> tmp = new ArrayList<PmListItem>();
        for(int i = 0; i < UtilFinal.PROVINCE.length; ++i){
            String p[] = UtilFinal.PROVINCE[i];
            PmListItem pl = new PmListItem();
            pl.setName(p[1]);
            pl.setPcode(p[0]);
            tmp.add(pl);
        }
        return tmp;
    }

    /**
     * City rows are {code, name, province code}. Column 2 is compared by value with pcode to pick
     * the cities.
     */
    public static List<PmListItem> genCityList(String pcode){
        List<PmListItem> tmp = new ArrayList<PmListItem>();
        for(int j = 0; j < UtilFinal.CITY.length; ++j){
            String c[] = UtilFinal.CITY[j];
            // Rows matching no pcode are skipped, so an unknown or null pcode yields an empty list
            // rather than an error.
            if(c[2].equals(pcode)){
                PmListItem pl = new PmListItem();
                pl.setName(c[1]);
                pl.setPcode(c[0]);
                tmp.add(pl);
            }
        }
        return tmp;
    }

    /**
     * Android only shows a Toast from a thread with a Looper, normally the UI thread; the network
     * helpers here should not run on that thread.
     */
    public static void Display(Context c,String msg){
        Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
    }
    /**
     * Built and shown in one chain. The positive button's null listener leaves only the default
     * dismiss, and the returned Dialog lets the caller close it early.
     */
    public static Dialog myAlert(Context ba, String msg) {
        Dialog alertDialog = new AlertDialog.Builder(ba).
                setTitle("还你妹提示").
                setMessage(msg).
                setIcon(R.drawable.icon).
                setPositiveButton("确定", null).
                show();

        return alertDialog;

    }

    /**
     * Fetches the user's verified cards under "CLIENT"+id and compares only the first card with
     * id, name and mobile. Results: 0 all match; -3 name matches, mobile differs; -2 name differs,
     * mobile matches; -4 both differ. -5 means name and mobile match but the id number differs, or
     * the reply had another error code or did not parse. -1 means no reply or no verified card.
     */
    public static int hasUsedKxePay(String id, String name, String mb){
        QueryCardsRequest.Builder b = QueryCardsRequest.newBuilder();
        b.setBaseRequest(GenerateBaseRequest.generate("QueryCards"));
        b.setUserId("CLIENT"+id);
        b.addCardStatus(CardStatus.CS_VERIFIED);
        byte[] output = b.build().toByteArray();
        HttpPost myPost = new HttpPost("https://api.payment.example:8443/kxe-core/action.do", "POST", output,"action=QueryCards");
        byte[] input = myPost.doPost();
        if (input == null)
            return -1;
        QueryCardsResponse response;
        try {
            response = QueryCardsResponse.parseFrom(input);
            String errCode = response.getBaseResponse().getErrCode();
            if (errCode.equals("NA") && response.getUserCardsCount() > 0) {
                // Only index 0 is checked; any further verified cards are ignored.
                UserCard uc = response.getUserCards(0);
                if(uc.getIdNo().equals(id) && uc.getRealName().equals(name) && uc.getMobile().equals(mb))
                    return 0;
                // The final else is reached only when name and mobile both match but getIdNo
                // differs from id, since full agreement already returned 0.
                if(uc.getRealName().equals(name) && !uc.getMobile().equals(mb))
                    return -3;
                else if(!uc.getRealName().equals(name) && uc.getMobile().equals(mb))
                    return -2;
                else if(!uc.getRealName().equals(name) && !uc.getMobile().equals(mb))
                    return -4;
                else
                    return -5;
            }else if(errCode.equals("NA") && (response.getUserCardsCount() == 0)){
                return -1;
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        // Also reached when the error code is not "NA" or the bytes do not parse as
        // QueryCardsResponse.
        return -5;
    }

    /**
     * True if any verified card of "CLIENT"+id has exactly this number and is a CREDIT_CARD. The
     * match is plain string equality, and payReq strips spaces before sending. A number spaced by
     * cardFormat would therefore not equal one stored through payReq.
     */
    public static boolean hasThisCardPayed(String id, String cno){
        QueryCardsRequest.Builder b = QueryCardsRequest.newBuilder();
        b.setBaseRequest(GenerateBaseRequest.generate("QueryCards"));
        b.setUserId("CLIENT"+id);
        b.addCardStatus(CardStatus.CS_VERIFIED);
        byte[] output = b.build().toByteArray();
        HttpPost myPost = new HttpPost("https://api.payment.example:8443/kxe-core/action.do","POST", output,"action=QueryCards");
        byte[] input = myPost.doPost();
        if(input == null)
            return false;
        QueryCardsResponse response ;
        try {
            response = QueryCardsResponse.parseFrom(input);
            if(response.getBaseResponse().getErrCode().equals("NA") && response.getUserCardsCount() > 0){
                int i = 0;
                while(i < response.getUserCardsCount()){
                    UserCard uc = response.getUserCards(i);
                    if(uc.getCardNo().equals(cno) && uc.getCardType() == CardType.CREDIT_CARD){
                        return true;
                    }
                    ++i;
                }

            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Posts to the SMS service on port 8442 rather than 8443. Returns the server's isConfirmed
     * flag only when the error code is "NA"; no reply, parse failure or another code gives false.
     */
    public static boolean chkConfirmCode(String id, String code){
        CheckConfirmCodeRequest.Builder b = CheckConfirmCodeRequest.newBuilder();
        b.setBaseRequest(GenerateBaseRequest.generate("CheckConfirmCode"));
        b.setUserId("CLIENT"+id);
        b.setCode(code);
        byte[] output = b.build().toByteArray();
        HttpPost myPost = new HttpPost("https://api.payment.example:8442/sms/action.do","POST", output,"action=CheckConfirmCode");
        byte[] input = myPost.doPost();
        if(input == null)
            return false;
        CheckConfirmCodeResponse response ;
        try {
            response = CheckConfirmCodeResponse.parseFrom(input);
            if(response.getBaseResponse().getErrCode().equals("NA")){
                return response.getIsConfirmed();
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * type picks the template: "UIC" for personal-info checks and "PCC" for repayment checks. Any
     * other value returns false before any request is sent, and a null type throws
     * NullPointerException.
     */
    public static boolean sendSMSReq(String id, String mb, String type){
        SendConfirmCodeToUserRequest.Builder b = SendConfirmCodeToUserRequest.newBuilder();
        b.setBaseRequest(GenerateBaseRequest.generate("SendConfirmCodeToUser"));
        b.setMdn(mb);
        if(type.equals("UIC"))
            b.setSmsTemplate("个人信息验证确认码为{$code},您正使用还你妹(示例还款专版)安卓版。来自");
        else if(type.equals("PCC"))
            b.setSmsTemplate("还款信息验证确认码为{$code},您正使用还你妹(示例还款专版)安卓版。来自");
        else
            return false;
        b.setUserId("CLIENT"+id);
        // A code sent here is valid for 300 seconds, so chkConfirmCode for the same "CLIENT"+id
        // has to follow within five minutes.
        b.setValidInSecs(300);
        byte[] output = b.build().toByteArray();
        HttpPost myPost = new HttpPost("https://api.payment.example:8442/sms/action.do","POST", output,"action=SendConfirmCodeToUser");
        byte[] input = myPost.doPost();
        if(input == null)
            return false;
        SendConfirmCodeToUserResponse response ;
        try {
            response = SendConfirmCodeToUserResponse.parseFrom(input);
            if(response.getBaseResponse().getErrCode().equals("NA")){
                return true;
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Sends the payment and returns the server's event id for payStatusReq. It returns -1 on no
     * reply, unparseable bytes or an error code other than "NA". A null c_loc, d_loc, c_no, d_no,
     * id or mb throws NullPointerException.
     */
    public static int payReq(PAYDATA pmData) {
        UUID uuid=UUID.randomUUID();
        String strId = uuid.toString().replaceAll("-", "");
        PayRequest.Builder b = PayRequest.newBuilder();
        // locations without any Chinese character are sent empty
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher matc = pattern.matcher(pmData.c_loc);
        boolean hasChs = false;
        while(matc.find()){
            hasChs = true;
        }
        if(!hasChs)
            pmData.c_loc = "";
        matc = pattern.matcher(pmData.d_loc);
        hasChs = false;
        while(matc.find()){
            hasChs = true;
        }
        if(!hasChs)
            pmData.d_loc = "";
        // Removes spaces only, so a number shown by cardFormat, such as "6222 0212 3456 789", goes
        // out as "622202123456789"; tabs and other whitespace stay.
        pmData.c_no = pmData.c_no.replaceAll(" ", "");
        pmData.d_no = pmData.d_no.replaceAll(" ", "");
        pmData.id = pmData.id.replaceAll(" ", "");
        pmData.mb = pmData.mb.replaceAll(" ", "");

        b.setBaseRequest(GenerateBaseRequest.generate("PayV2"));
        // Sent in hundredths: amt 50 is sent as 5000.
        b.setAmount(pmData.amt*100);
        b.setCCardNo(pmData.c_no);
        b.setCBankLocation(pmData.c_loc);
        b.setDCardNo(pmData.d_no);
        b.setDBankLocation(pmData.d_loc);
        b.setIdNo(pmData.id);
        // Same "CLIENT"+id form as the query and SMS calls, so cards used here show up in
        // hasUsedKxePay and hasThisCardPayed for that id.
        b.setUserId("CLIENT"+pmData.id);
        b.setIdType(IdType.PEOPLE);
        b.setImei(pmData.imei);
        b.setMobile(pmData.mb);
        b.setRealName(pmData.name);
        b.setRequestFingerPrint(pmData.fp);
        b.setSmsVerCode(pmData.v_code);
        byte[] output = b.build().toByteArray();
        HttpPost myPost = new HttpPost("https://api.payment.example:8443/kxe-core/action.do","POST", output,"action=Pay");
        byte[] input = myPost.doPost();
        if(input == null)
            return -1;
        PayResponse response ;
        try {
            response = PayResponse.parseFrom(input);
            if(response.getBaseResponse().getErrCode().equals("NA")){
                return  response.getEventId();
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }

        return -1;
    }
    /**
     * Reduces the event's tasks to a status index: 0 done, 1 pending, 2 failed, shown as icon "K",
     * "1" or "2". Tasks are walked in order, and the first income, pay or return task with a
     * failed, processing or ready state ends the walk. Other decisive states include a pay or
     * return success; an income success does not end it. Returns "" on no reply or unparseable
     * bytes. The base error code is not checked.
     */
    public static String payStatusReq(int eid){
        String[] statusIcon = {"K","1","2"};
        int status = 0;
        String friendlyTip = "感谢您再次还款，我们将尽快处理。";
        QueryEventStatusRequest.Builder b = QueryEventStatusRequest.newBuilder();
        b.setBaseRequest(GenerateBaseRequest.generate("QueryEventStatus"));
        b.setEventId(eid);
        byte[] output = b.build().toByteArray();
        HttpPost myPost = new HttpPost("https://api.payment.example:8443/kxe-core/action.do","POST", output,"action=QueryEventStatus");
        byte[] input = myPost.doPost();
        if(input == null)
            return "";
        QueryEventStatusResponse response ;
        try {
            response = QueryEventStatusResponse.parseFrom(input);
            int i = 0;
            while(i < response.getTaskCount()){
                Task task = response.getTask(i);
                if(task.getTaskType() == TaskType.TT_INCOME){
                    task.getUpdateTime();
                    // An income success does not break, so a later pay or return task can still
                    // change status and tip. Example: [income SUCCESSED, pay PROCESSING] ends with
                    // status 1 and the default tip.
                    if(task.getTaskStatus() == TaskStatus.TS_SUCCESSED){
                        status =  0;
                    }else if(task.getTaskStatus() == TaskStatus.TS_FAILED){
                        status = 2;
                        friendlyTip = "您的借记卡扣款失败了，请留意上方的提示信息。";
                        break;
                    }else if(task.getTaskStatus() == TaskStatus.TS_PROCESSING){
                        status =  1;
                        break;
                    }else if(task.getTaskStatus() == TaskStatus.TS_READY){
                        status =  1;
                        break;
                    }
                }else if(task.getTaskType() == TaskType.TT_PAY){
                    task.getUpdateTime();
                    if(task.getTaskStatus() == TaskStatus.TS_SUCCESSED){
                        status =  0;
                        friendlyTip = "感谢您再次还款，请留意信用卡到账通知。";
                        break;
                    }else if(task.getTaskStatus() == TaskStatus.TS_FAILED){
                        status = 2;
                        friendlyTip = "您的信用卡还款资金划出中，请稍后刷新状态。";
                        break;
                    }else if(task.getTaskStatus() == TaskStatus.TS_PROCESSING){
                        status =  1;
                        break;
                    }else if(task.getTaskStatus() == TaskStatus.TS_READY){
                        status =  1;
                        break;
                    }
                }else if(task.getTaskType() == TaskType.TT_RETURN){
                    // Set before the status test, so it stays for success, processing, ready and
                    // any other state; only TS_FAILED replaces it.
                    friendlyTip = "信用卡收款行拒绝接收您的还款，款项将在7个工作日内退至您的借记卡，请仔细检查您的信用卡信息是否正确。";
                    if(task.getTaskStatus() == TaskStatus.TS_SUCCESSED){
                        status =  0;
                        break;
                    }else if(task.getTaskStatus() == TaskStatus.TS_FAILED){
                        status = 2;
                        friendlyTip = "信用卡收款行拒绝接收您的还款，款项退还失败，请致电021-00000000。";
                        break;
                    }else if(task.getTaskStatus() == TaskStatus.TS_PROCESSING){
                        status =  1;
                        break;
                    }else if(task.getTaskStatus() == TaskStatus.TS_READY){
                        status =  1;
                        break;
                    }
                }
                // Tasks of other types, or with states not tested here, leave status and tip as
                // they were; with no tasks the result is status 0 and the default tip.
                ++i;
            }
            // result: icon__line 6 of the status description__tip__line 1 of the status description
            String[] res = response.getStatusDesc().split("\n");
            return statusIcon[status]+"__"+
                    res[6]+"__"+friendlyTip+"__"+
                    res[1];
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Mutable holder for the first bank name, card name and card type that cardInfoReq reads from
     * a card lookup.
     */
    static class cardInfo{
        String bankName;
        String cardName;
        CardType cardType;
        public void setbankName(String value){
            bankName = value;
        }
        public void setcardName(String value){
            cardName = value;
        }
        public void setcardType(CardType value){
            cardType = value;
        }
        public String getbankName(){
            return bankName;
        }
        public String getcardName(){
            return cardName;
        }
        public CardType getcardType(){
            return cardType;
        }
        public String toString(){
            return bankName +"\n"+cardName+"\n"+cardType;
        }
        /**
         * Copies the other object's three fields into this one and returns nothing. This overload
         * does not override Object.clone; a null other throws NullPointerException.
         */
        public void clone(cardInfo other){
            this.bankName = other.getbankName();
            this.cardName = other.getcardName();
            this.cardType = other.getcardType();
        }
        /**
         * Resets all three fields to null so the object can be reused.
         */
        public void clear(){
            this.bankName = null;
            this.cardName = null;
            this.cardType = null;
        }
    }
    /**
     * Looks up a card number and returns the first entry of each repeated field. It returns null
     * on no reply, parse failure, an error code other than "NA", or when any of the three lists is
     * empty.
     */
    public static cardInfo cardInfoReq(String no){
        GetCardMetaInfoRequest.Builder b = GetCardMetaInfoRequest.newBuilder();
        b.setBaseRequest(GenerateBaseRequest.generate("GetCardMetaInfo"));
        b.setCardNo(no);
        byte[] output = b.build().toByteArray();
        HttpPost myPost = new HttpPost("https://api.payment.example:8443/kxe-core/action.do","POST", output,"action=GetCardMetaInfo");
        byte[] input = myPost.doPost();
        if(input == null)
            return null;
        GetCardMetaInfoResponse response ;
        try {
            response = GetCardMetaInfoResponse.parseFrom(input);
            if(response.getBaseResponse().getErrCode().equals("NA")){
                if(response.getBankNameCount() > 0 && response.getCardTypeCount() > 0 && response.getCardNameCount() > 0){
                    cardInfo ci = new cardInfo();
                    ci.setbankName(response.getBankName(0));
                    ci.setcardType(response.getCardType(0));
                    ci.setcardName(response.getCardName(0));
                    return ci;
                }
            }

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;

    }
    /**
     * Asks the web service for a receipt time for this bank and time. It returns the reply's
     * non-empty "time" field, or the time passed in when the reply is empty, lacks the key or
     * holds "".
     */
    static public String getReceiptTime(String bank, String time){
        String tbank = "", ttime = "";
        try {
            // If UTF-8 encoding failed, both stay "" and the request goes out with empty t and b
            // parameters.
            tbank = URLEncoder.encode(bank, "UTF-8");
            ttime = URLEncoder.encode(time, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        String URL = "https://web.payment.example/origin/utils.php?t="+ttime+"&b="+tbank;
        String json = HttpExecutorService.getHttpText(URL, 10);
        if(json.length() > 0){
            JSONTokener jsonParser = new JSONTokener(json);
            try {
                // The reply must be a JSON object; a JSONException from a malformed reply or a
                // missing "time" key falls back to the input time.
                JSONObject jObj = (JSONObject) jsonParser.nextValue();
                String rc = jObj.getString("time");
                if(rc.length() > 0)
                    time = rc;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return time;
    }
    /**
     * Reads "CTS" (default "0") and "PM_ID", then asks the server for changes since that
     * timestamp. On "update":"no" nothing is merged. Otherwise the show, credit, debit and history
     * lists are merged into their DBCenter stores, and only entries not yet stored are appended.
     */
    static public void payInfoSync(Context ba){
        String json = "";
        String URL;
        int i = 0;
        // With TRY_CNT at 1 the request is made once.
        int TRY_CNT = 1;
        Util u = new Util();
        while(i < TRY_CNT && json == ""){
            ++i;
            String cts = u.getUserConf(ba, "CTS");
            // First sync, or a missing or empty setting, sends ts=0.
            if(cts == null || cts.length() == 0)
                cts = "0";
            URL = "https://web.payment.example/origin/paysvr.php?uid="+u.getUserConf(ba,"PM_ID")+"&ts="+cts;
            json = HttpExecutorService.getHttpText(URL, 20);
        }
        if(json.length() > 0){
            JSONTokener jsonParser = new JSONTokener(json);
            try {
                JSONObject jObj = (JSONObject) jsonParser.nextValue();
                String update = jObj.getString("update");
                String ts = jObj.getString("ts");
                if(update.equals("no")){
                    BaseActivity.hasUpdateOver = true;
                }else{

                    JSONArray jArray = jObj.getJSONArray("show_list");
                    // JSONArray.isNull is true for an index past the end, so an empty list, or one
                    // whose first element is JSON null, skips the store entirely.
                    if(!jArray.isNull(0)){
                        PmCDPairList cdpl = new PmCDPairList();
                        DBCenter.getInstance(ba).getObjectForKey(cdpl);
                        String stack = cdpl.ao2String();
                        boolean HNR = false;
                        List<CDPair> cDPairList = new ArrayList<CDPair>();
                        i = 0;
                        while(i < jArray.length()){
                            JSONObject o = jArray.getJSONObject(i);
                            CDPair cd = new CDPair();
                            cd.set_c_loc(o.getString("c_loc"));
                            cd.set_c_logo(o.getString("c_logo"));
                            cd.set_c_name(o.getString("c_name"));
                            cd.set_c_no(o.getString("c_no"));
                            cd.set_d_loc(o.getString("d_loc"));
                            cd.set_d_logo(o.getString("d_logo"));
                            cd.set_d_name(o.getString("d_name"));
                            cd.set_d_no(o.getString("d_no"));
                            // An entry counts as new only when its toString text is not found
                            // inside the stored list's ao2String text. stack is not refreshed
                            // inside the loop, so two identical entries in one reply are both
                            // appended.
                            if(stack.indexOf(cd.toString()) < 0) {
                                HNR = true;
                                cDPairList.add(cd);
                            }
                            ++i;
                        }
                        // Written only when at least one new pair was found; the credit, debit and
                        // history lists below call saveObjectAppend even with an empty list.
                        if(HNR == true) {
                            cdpl.setGroups(cDPairList);
                            DBCenter.getInstance(ba).saveObjectAppend(cdpl);
                        }

                    }

                    jArray = jObj.getJSONArray("credit_list");
                    if(!jArray.isNull(0)){

                        PmCreditList cl = new PmCreditList();
                        DBCenter.getInstance(ba).getObjectForKey(cl);
                        String stack = cl.ao2String();
                        List<Credit> creditList = new ArrayList<Credit>();
                        i = 0;
                        while(i < jArray.length()){
                            JSONObject o = jArray.getJSONObject(i);
                            Credit c = new Credit();
                            c.set_c_loc(o.getString("c_loc"));
                            c.set_c_logo(o.getString("c_logo"));
                            c.set_c_name(o.getString("c_name"));
                            c.set_c_no(o.getString("c_no"));
                            if(stack.indexOf(c.toString()) < 0)
                                creditList.add(c);
                            ++i;
                        }
                        // setGroups holds only the new credits; saveObjectAppend adds them to what
                        // was loaded through getObjectForKey.
                        cl.setGroups(creditList);
                        DBCenter.getInstance(ba).saveObjectAppend(cl);
                    }

                    jArray = jObj.getJSONArray("debit_list");
                    if(!jArray.isNull(0)){
                        PmDebitList dl = new PmDebitList();
                        DBCenter.getInstance(ba).getObjectForKey(dl);
                        String stack = dl.ao2String();
                        List<Debit> debitList = new ArrayList<Debit>();
                        i = 0;
                        while(i < jArray.length()){
                            JSONObject o = jArray.getJSONObject(i);
                            Debit d = new Debit();
                            d.set_d_loc(o.getString("d_loc"));
                            d.set_d_logo(o.getString("d_logo"));
                            d.set_d_name(o.getString("d_name"));
                            d.set_d_no(o.getString("d_no"));
                            if(stack.indexOf(d.toString()) < 0)
                                debitList.add(d);
                            ++i;
                        }
                        dl.setGroups(debitList);
                        DBCenter.getInstance(ba).saveObjectAppend(dl);
                    }

                    jArray = jObj.getJSONArray("history_list");
                    if(!jArray.isNull(0)){
                        PmHistoryList hl = new PmHistoryList();
                        DBCenter.getInstance(ba).getObjectForKey(hl);
                        String stack = hl.ao2String();
                        List<History> historyList = new ArrayList<History>();
                        i = 0;
                        while(i < jArray.length()){
                            JSONObject o = jArray.getJSONObject(i);
                            History h = new History();
                            // Every history field, amount and event id included, is read as a
                            // string; a missing key throws JSONException and stops the merge.
                            h.set_amt(o.getString("amt"));
                            h.set_c_no(o.getString("c_no"));
                            h.set_c_name(o.getString("c_name"));
                            h.set_c_logo(o.getString("c_logo"));
                            h.set_d_no(o.getString("d_no"));
                            h.set_d_name(o.getString("d_name"));
                            h.set_d_logo(o.getString("d_logo"));
                            h.set_desc(o.getString("desc"));
                            h.set_eid(o.getString("eid"));
                            h.set_flag(o.getString("flag"));
                            h.set_time(o.getString("time"));
                            if(stack.indexOf(h.toString()) < 0)
                                historyList.add(h);
                            ++i;
                        }
                        hl.setGroups(historyList);
                        DBCenter.getInstance(ba).saveObjectAppend(hl);
                    }
                    // The server timestamp is stored once every list is merged, so a JSONException
                    // part way leaves the old one and the next sync asks for the entries again.
                    u.setUserConf(ba, "CTS", ts);
                    BaseActivity.hasUpdateOver = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Ends true on every path, including an empty reply and a caught JSONException, so the
        // flag cannot stay false after this call returns.
        BaseActivity.hasUpdateOver = true;
    }

}
