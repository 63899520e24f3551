package com.tellenix.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.tellenix.account.model.UserAccount;
import com.tellenix.exam.ExamUtil;
import com.tellenix.util.VersionUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountStoreTest {
	private Context ctx;

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		ExamDatabaseTest.resetHelper();
	}

	@Test
	public void guestUntilAnAccountIsSavedThenTheStoredAccount() {
		UserAccount accounts = UserAccount.getInstance();
		// With no saved account, load returns the guest user.
		assertEquals("guestJiJinXiaoShou", accounts.load(ctx).userName);

		UserAccount account = new UserAccount();
		account.userName = "13800138000";
		account.password = "e14fcd72fc01736928c70c08a0328de5";
		account.vipLevel = "0";
		accounts.saveAccount(account, ctx);
		// Saving the same user again updates the stored row: one row remains, holding the latest
		// vipLevel.
		account.vipLevel = "9";
		accounts.saveAccount(account, ctx);

		UserAccount loaded = accounts.load(ctx);
		assertEquals("13800138000", loaded.userName);
		assertEquals("e14fcd72fc01736928c70c08a0328de5", loaded.password);
		assertEquals("9", loaded.vipLevel);
		assertEquals(1, ExamDatabase.countUserInfo(ctx));
		// phoneId is filled in on save from this device's id, 16 characters long.
		assertEquals(ExamUtil.md5Hash16(VersionUtil.getDeviceId(ctx)), loaded.phoneId);
		assertEquals(16, loaded.phoneId.length());
	}
}
