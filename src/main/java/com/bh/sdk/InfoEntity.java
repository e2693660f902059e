/*
 * Carries the device and session details sent with each union request, all as text. Every field
 * starts as "" and each setter stores its argument unchanged, so a field never set reads back
 * empty, while a null passed to a setter stays null. Numbers such as the CPU count must be turned
 * into text by the caller.
 */
package com.bh.sdk;

/**
 * Device block sent with the union requests, filled by LTUnionSDK.initInfoEntity.
 */
public class InfoEntity {
	private String Cpu_main = "";
	private String Cpu_number = "";
	private String Cpu_type = "";
	private String Device = "";
	/**
	 * The unit depends on the caller: SDKTools.AvailMemory gives whole MB such as "1536", while
	 * getAvailMemory gives a formatted size such as "1.50 GB".
	 */
	private String Idle_memory = "";
	private String MAC = "";
	private String Memory = "";
	private String Nationid = "";
	private String OS = "";
	private String PhoneManufacturer = "";
	private String Platform_id = "";
	/**
	 * Any text is accepted; SDKTools.getdisplay produces the width*height form, e.g. "1080*2340".
	 */
	private String Terminal_resolution = "";
	private String Android_id = "";
	/**
	 * No format is checked here; SDKTools.GetTime, for example, produces yyyyMMddHHmmss text such
	 * as "20240101120000".
	 */
	private String Login_time = "";
	private String Union_id = "";
	private String Game_version = "";

	public String getCpu_main() {
		return Cpu_main;
	}

	public void setCpu_main(String cpu_main) {
		Cpu_main = cpu_main;
	}

	public String getCpu_number() {
		return Cpu_number;
	}

	public void setCpu_number(String cpu_number) {
		Cpu_number = cpu_number;
	}

	public String getCpu_type() {
		return Cpu_type;
	}

	public void setCpu_type(String cpu_type) {
		Cpu_type = cpu_type;
	}

	public String getDevice() {
		return Device;
	}

	public void setDevice(String device) {
		Device = device;
	}

	public String getIdle_memory() {
		return Idle_memory;
	}

	public void setIdle_memory(String idle_memory) {
		Idle_memory = idle_memory;
	}

	public String getMAC() {
		return MAC;
	}

	public void setMAC(String mAC) {
		MAC = mAC;
	}

	public String getMemory() {
		return Memory;
	}

	public void setMemory(String memory) {
		Memory = memory;
	}

	public String getNationid() {
		return Nationid;
	}

	public void setNationid(String nationid) {
		Nationid = nationid;
	}

	public String getOS() {
		return OS;
	}

	public void setOS(String oS) {
		OS = oS;
	}

	public String getPhoneManufacturer() {
		return PhoneManufacturer;
	}

	public void setPhoneManufacturer(String phoneManufacturer) {
		PhoneManufacturer = phoneManufacturer;
	}

	public String getPlatform_id() {
		return Platform_id;
	}

	public void setPlatform_id(String platform_id) {
		Platform_id = platform_id;
	}

	public String getTerminal_resolution() {
		return Terminal_resolution;
	}

	public void setTerminal_resolution(String terminal_resolution) {
		Terminal_resolution = terminal_resolution;
	}

	public String getAndroid_id() {
		return Android_id;
	}

	public void setAndroid_id(String android_id) {
		Android_id = android_id;
	}

	public String getLogin_time() {
		return Login_time;
	}

	public void setLogin_time(String login_time) {
		Login_time = login_time;
	}

	public void setUnion_id(String union_id) {
		Union_id = union_id;
	}

	public void setGame_version(String game_version) {
		Game_version = game_version;
	}
}
