/*
 * Pins how SetGetJson reads replies of the form {"msg": ..., "data": ...} into beans and bean
 * lists, and how it turns a bean's fields into request parameters; every screen's server call
 * rests on these rules.
 */
package com.example.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.job.Client.SetGetJson;
import com.example.job.bean.Login;
import com.example.job.bean.Login_personal;
import com.example.job.bean.Resume;
import com.example.job.bean.Type;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The envelope rules every server job rests on. */
@RunWith(RobolectricTestRunner.class)
public class SetGetJsonTest {

	@Test
	public void msgIsTrueOnlyForSuccess() {
		assertTrue(SetGetJson.getMsg("{\"msg\":\"success\",\"data\":\"\"}"));
		assertFalse(SetGetJson.getMsg("{\"msg\":\"error\",\"data\":\"密码错误\"}"));
		// A reply that is not JSON gives false rather than throwing.
		assertFalse(SetGetJson.getMsg("<html>"));
	}

	@Test
	public void getjsonFillsFieldsByNameAndKeepsDefaultsOfAbsentKeys() {
		// The unknown key other is ignored, and truename, absent here, keeps the empty string the
		// new bean starts with.
		Login_personal p = SetGetJson.getjson(new Login_personal(),
				"{\"msg\":\"success\",\"data\":{\"memberid\":\"7\",\"membername\":\"li\",\"other\":\"x\"}}");
		assertEquals("7", p.getMemberid());
		assertEquals("li", p.getMembername());
		assertEquals("", p.getTruename());
		// An error reply whose data is a string gives null, not a bean.
		assertNull(SetGetJson.getjson(new Login_personal(), "{\"msg\":\"error\",\"data\":\"没有此用户\"}"));
	}

	@Test
	public void getListjsonMakesOneBeanPerElementAndNullWithoutAnArray() {
		List<Type> types = SetGetJson.getListjson(new Type(),
				"{\"msg\":\"success\",\"data\":[{\"typeid\":\"1\",\"typename\":\"家教\"},{\"typeid\":\"2\",\"typename\":\"派单\"}]}");
		assertEquals(2, types.size());
		assertEquals("派单", types.get(1).getTypename());
		assertEquals("1", types.get(0).getTypeid());
		// data that is not an array gives null rather than an empty list.
		assertNull(SetGetJson.getListjson(new Type(), "{\"msg\":\"error\",\"data\":\"无数据\"}"));
	}

	@Test
	public void setjsonSendsEachNonNullFieldWithTheBeansAction() {
		Login login = new Login();
		login.setName("li");
		login.setPass("123");
		// action=login is never set by the test, so it must come from the bean; contains is used
		// because the order of the parameters is not pinned.
		String params = SetGetJson.setjson(login).toString();
		assertTrue(params, params.contains("name=li") && params.contains("pass=123")
				&& params.contains("action=login"));
		Resume resume = new Resume();
		resume.setTitle("家教");
		// Comparing lengths pins that only action and title are sent, whatever their order:
		// action=addresume is 16 characters, the & is 1 and title=家教 is 8, so 25, and any further
		// non-null field would make it longer.
		assertEquals("action=addresume&title=家教".length(), SetGetJson.setjson(resume).toString().length());
	}
}
