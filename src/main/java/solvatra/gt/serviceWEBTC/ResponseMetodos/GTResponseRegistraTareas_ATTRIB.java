/*
 * Holds the return code and message parsed from a response. getReturnCode hands back "-1" for an
 * empty code but leaves the stored field empty.
 */
package solvatra.gt.serviceWEBTC.ResponseMetodos;

public class GTResponseRegistraTareas_ATTRIB {
	
	private String return_code = "";
	private String return_msg = "";
	
	public String getReturnCode() {
		return return_code.length()<=0 ? "-1" : return_code;
	}
	
	public String getReturnMsg() {
		return return_msg;
	}
	
	public void setResultcode(String as_return_code) {
		return_code=as_return_code;
	}

	public void setResultMsg(String as_return_msg) {
		return_msg=as_return_msg;
	}
}
