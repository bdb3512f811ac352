package com.welvetec.yueqiu.model;

public enum Enum$ApproveResult {
	WAITING_FOR_EXAMINE("1", "待处理"), EXAMINE_PASS("2", "通过"), EXAMINE_FAIL(
			"3", "未通过");

	private String code;
	private String desc;

	Enum$ApproveResult(String code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	public String getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}

	/**
	 * Unknown or null codes fall back to WAITING_FOR_EXAMINE; equals runs on the constant's code,
	 * so a null argument does not throw.
	 */
	public static Enum$ApproveResult getApproveResult(String code) {
		for (Enum$ApproveResult status : Enum$ApproveResult.values()) {
			if (status.getCode().equals(code))
				return status;
		}
		return WAITING_FOR_EXAMINE;
	}
}
