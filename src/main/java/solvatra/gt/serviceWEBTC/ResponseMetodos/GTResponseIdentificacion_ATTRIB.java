package solvatra.gt.serviceWEBTC.ResponseMetodos;

public class GTResponseIdentificacion_ATTRIB {
		
	private String return_code = "";
	private String return_msg = "";
	private String return_sms = "S";
	
	
	public GTResponseIdentificacion_ATTRIB() {
	} // Fin Contructor

	public String getReturnCode() {
		return return_code;
	} // Fin Metodo

	public String getReturnMsg() {
		return return_msg;
	} // Fin Metodo

	public String getReturnSMS() {
		return return_sms;
	} // Fin Metodo

	
	public void setResultcode(String as_return_code) {
		this.return_code = as_return_code ;					    	  
	} // Fin Metodo

	public void setResultMsg(String as_return_msg) {
		this.return_msg = as_return_msg ;					    	  
	} // Fin Metodo

	public void setResultSMS(String as_return_sms) {
		this.return_sms = as_return_sms ;					    	  
	} // Fin Metodo

	
	
} // Fin Class
