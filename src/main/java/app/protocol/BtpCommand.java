/*
 * Maps BTP command integers to enum constants and back: getCode gives a constant's code, and
 * fromCode turns a code into its constant.
 */
package app.protocol;

/**
 * 数据类型
 */
public enum BtpCommand {
	BTP_NULL(0x0),
	
	ShakeHands_One(0xb),
	
	ShakeHands_Two(0xc), // 握手指令
	
	Ready_Access(0xd),    //准备发送/接收
	
    Report(0xe),
	
    Extra_Address_Tracker(0xf),
	
	UpLoad(0x10),
	
	Download(0x11),
	
	GetBusiData(0x12);
	

	private int code;
	
	private BtpCommand(int code) {
		this.code = code;
	}
	
	public final int getCode() {
		return code;
	}
	
	public static final BtpCommand fromCode(int code) {
		switch (code) {
		case 0xb: return ShakeHands_One;
		case 0xc: return ShakeHands_Two;
		case 0xd: return Ready_Access;
		case 0xe: return Report;
		case 0xf: return Extra_Address_Tracker;
		case 0x10: return UpLoad;
		case 0x11: return Download;
		case 0x12: return GetBusiData;
		// Any unlisted code, including 0x0, ends here as BTP_NULL, so fromCode never returns null.
		default:
		   return BTP_NULL;
		}
	}
}
