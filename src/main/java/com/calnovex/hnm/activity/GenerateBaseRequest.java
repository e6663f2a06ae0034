/*
 * Builds a BaseRequest for a given action name and fills in fixed action and engine version
 * labels.
 */
package com.calnovex.hnm.activity;

import com.datou.daf.framework.pb.Base;

public class GenerateBaseRequest {

	public static Base.BaseRequest generate(String act) {
		Base.BaseRequest.Builder br = Base.BaseRequest.newBuilder();
		br.setAction(act);
		br.setActVersion("0.0.1");
		br.setNgLabel("KxeCoreNG");
		br.setNgVersion("0.0.2");
		return br.build();
	}

}
