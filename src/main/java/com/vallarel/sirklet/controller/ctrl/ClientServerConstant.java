/*
 * Maps group roles, member statuses and request answers between server codes and client codes. The
 * role codes are 0 for MEMBER, 2 for MODERATOR and 3 for OWNER, and 1 stands for any unknown role.
 */
package com.vallarel.sirklet.controller.ctrl;

public class ClientServerConstant {
	/**
	 * Any code other than 0, 2 or 3, including 1, gives an empty string.
	 */
	public static String getServerGroupPos(int pos) {
		if (pos == 0) {
			return "MEMBER";
		} else if (pos == 2) {
			return "MODERATOR";
		} else if (pos == 3) {
			return "OWNER";
		}
		return "";
	}

	public static int getSingleClientGroupPos(String pos) {
		// A null pos throws NullPointerException. Matching ignores case, and any other text gives
		// 1.
		if (pos.equalsIgnoreCase("MEMBER")) {
			return 0;
		} else if (pos.equalsIgnoreCase("MODERATOR")) {
			return 2;
		} else if (pos.equalsIgnoreCase("OWNER")) {
			return 3;
		} else {
			return 1;
		}
	}

	/**
	 * The highest ';'-separated role decides the result. For example, "OWNER;MEMBER" gives 3. A
	 * string of only separators splits to an empty array, which gives 1.
	 */
	public static int getMultiClientGroupPos(String pos) {
		boolean own = false, mod = false, mem = false;
		String[] roleList = pos.split(";");
		for (String role : roleList) {
			if (role.equalsIgnoreCase("OWNER")) {
				own = true;
			}
			if (role.equalsIgnoreCase("MODERATOR")) {
				mod = true;
			}
			if (role.equalsIgnoreCase("MEMBER")) {
				mem = true;
			}
		}

		if (own) {
			return 3;
		} else if (mod) {
			return 2;
		} else if (mem) {
			return 0;
		} else
			return 1;
	}

	/**
	 * Only 0 maps to 2, and every other value maps to 1.
	 */
	public static int getClientGroupMemberStatus(int status) {
		if (status == 0) {
			return 2;
		} else {
			return 1;
		}
	}

	/**
	 * Only 1 stays 1, and every other value becomes 0.
	 */
	public static int getServerGroupMemberStatus(int joinStatus) {
		if (joinStatus == 1) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Matching is case sensitive, so "accept" or a null value gives 3.
	 */
	public static int getClientRequestStatus(String requestValue) {
		if ("Accept".equals(requestValue)) {
			return 1;
		} else if ("Reject".equals(requestValue)) {
			return 2;
		} else {
			return 3;
		}
	}
}
