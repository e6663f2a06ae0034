package com.calnovex.hnm;

import static org.junit.Assert.*;

import com.calnovex.hnm.activity.PmCommon;
import com.calnovex.hnm.db.PmCDPairList;
import com.calnovex.hnm.db.PmHistoryList;
import com.calnovex.hnm.util.PmIdValidator;
import com.calnovex.hnm.view.PmListItem;

import java.util.List;

import org.junit.Test;

/** The rules that the screens rest on: the ID check, the bank and region tables, the stored lists' format. */
public class RulesTest {

	@Test
	public void idNumbersNeedTheirCheckCharacterAndARealBirthDate() {
		assertTrue(new PmIdValidator("110101199003070011").validate());
		assertTrue(new PmIdValidator("11010119900307002X").validate());
		assertTrue(new PmIdValidator("11010119900307002x").validate());
		assertTrue(new PmIdValidator("110101900307001").validate());
		assertFalse("wrong check digit", new PmIdValidator("110101199003070012").validate());
		assertFalse("no 30 February", new PmIdValidator("110101199002300015").validate());
		assertFalse("no 13th month", new PmIdValidator("110101901307001").validate());
		assertFalse("letters", new PmIdValidator("11010119900307A011").validate());
		assertFalse("length", new PmIdValidator("1101011990030700").validate());
	}

	@Test
	public void bankNamesFromTheServerMapToTheirLogoGlyph() {
		assertEquals("A", PmCommon.bankName2BankLogo("中国工商银行"));
		assertEquals("D", PmCommon.bankName2BankLogo("招商银行"));
		assertEquals("F", PmCommon.bankName2BankLogo("中国银行"));
		assertEquals("", PmCommon.bankName2BankLogo("某某银行"));
	}

	@Test
	public void provincesListTheirCitiesAndMunicipalitiesNone() {
		List<PmListItem> provinces = PmCommon.genProvinceList();
		assertEquals("选择省份", provinces.get(0).getName());
		assertEquals("北京", provinces.get(1).getName());
		assertEquals("香港", provinces.get(32).getName());
		PmListItem guangdong = null;
		for (PmListItem p : provinces)
			if (p.getName().equals("广东"))
				guangdong = p;
		List<PmListItem> cities = PmCommon.genCityList(guangdong.getPcode());
		assertEquals("广州", cities.get(0).getName());
		assertEquals(21, cities.size());
		assertEquals("选择城市", PmCommon.genCityList(provinces.get(0).getPcode()).get(0).getName());
		assertTrue(PmCommon.genCityList(provinces.get(1).getPcode()).isEmpty());
	}

	@Test
	public void cardNumbersAreGroupedAndMasked() {
		assertEquals("6253 3000 0000 0001 99", PmCommon.cardFormat("625330000000000199"));
		assertEquals("6253 3000", PmCommon.cardFormat("6253 3000"));
		assertEquals("138****5678", PmCommon.masker("13812345678", 3, 4));
		assertEquals("123", PmCommon.masker("123", 3, 4));
	}

	@Test
	public void storedListsReadBackWhatTheyWrote() {
		PmHistoryList history = new PmHistoryList();
		history.string2AO("250-@-6253300000000001-@-6225880000000002-@-还款成功-@-1001-@-0-@-2026-12-01 10:00:00"
				+ "-@-中国工商银行-@-A-@-招商银行-@-D-<@>-");
		assertEquals(1, history.getGroups().size());
		assertEquals("1001", history.getGroups().get(0).get_eid());
		String written = history.ao2String();
		PmHistoryList again = new PmHistoryList();
		again.string2AO(written + written);
		assertEquals(2, again.getGroups().size());
		assertEquals("D", again.getGroups().get(1).get_d_logo());

		PmCDPairList pairs = new PmCDPairList();
		pairs.string2AO("-@-A-@-中国工商银行-@-6253300000000001-@-深圳-@-D-@-招商银行-@-6225880000000002-<@>-");
		assertEquals("", pairs.getGroups().get(0).get_c_loc());
		assertEquals("深圳", pairs.getGroups().get(0).get_d_loc());
		assertEquals("", new PmCDPairList().ao2String());
	}
}
