/*
 * Formats dates given as fixed-width strings: Spanish month and weekday names from DD/MM/YYYY
 * text, and reordering of YYYY?MM?DD or YYYYMMDD text into DD/MM/YYYY. Each method checks only the
 * length and returns an empty string for any other length. Fields are read by fixed substring
 * positions, and separators are never checked.
 */
package gt.pfc;

import java.util.Calendar;

public class GTFuncionesDate {

	
	 
	public GTFuncionesDate(){}
	
	//----- Devuelve el nombre del mes
	public String of_dameMes_SDDMMYYY(String as_fecha){
		String ls_mes="";
		
		// A null argument throws NullPointerException here instead of returning an empty string.
		if (as_fecha.length()!=10) {
			return "";
		}
	 
		ls_mes = as_fecha.substring(3, 5);
		// Any month field outside "01" to "12", such as "13" or " 3", falls through to an empty
		// string.
		ls_mes = (ls_mes.compareTo("01")==0 ? "Enero" : (ls_mes.compareTo("02")==0 ? "Febrero" : (ls_mes.compareTo("03")==0 ? "Marzo" : (ls_mes.compareTo("04")==0 ? "Abril" : (ls_mes.compareTo("05")==0 ? "Mayo" : (ls_mes.compareTo("06")==0 ? "Junio" : (ls_mes.compareTo("07")==0 ? "Julio" : (ls_mes.compareTo("08")==0 ? "Agosto" : (ls_mes.compareTo("09")==0 ? "Septiembre" : (ls_mes.compareTo("10")==0 ? "Octubre" : (ls_mes.compareTo("11")==0 ? "Noviembre" : (ls_mes.compareTo("12")==0 ? "Diciembre" : ""))))))))))));
		
		return ls_mes;
	}
	
	//------- Devuelve el mes corto
	
	public String of_dameMes_SDDMMYYY_short(String as_fecha){
		String ls_mes="";
		
		if (as_fecha.length()!=10) {
			return "";
		}
	 
		ls_mes = as_fecha.substring(3, 5);
		ls_mes = (ls_mes.compareTo("01")==0 ? "Ene" : (ls_mes.compareTo("02")==0 ? "Feb" : (ls_mes.compareTo("03")==0 ? "Mar" : (ls_mes.compareTo("04")==0 ? "Abr" : (ls_mes.compareTo("05")==0 ? "May" : (ls_mes.compareTo("06")==0 ? "Jun" : (ls_mes.compareTo("07")==0 ? "Jul" : (ls_mes.compareTo("08")==0 ? "Ago" : (ls_mes.compareTo("09")==0 ? "Sep" : (ls_mes.compareTo("10")==0 ? "Oct" : (ls_mes.compareTo("11")==0 ? "Nov" : (ls_mes.compareTo("12")==0 ? "Dic" : ""))))))))))));
		
		return ls_mes;
	}
	
	
	//--------- Devuelve el nombre del dia
	public String of_dameDia_SLMXJV(String as_fecha){
		
		String ls_dia="";
		
		// Keeps the current time of day, since only year, month and day are set below.
		Calendar calendario=Calendar.getInstance();
		Integer anio;
		Integer dia;
		Integer mes;
		
		if (as_fecha.length()!=10) {
			return "";
		}
		
		//-- DD/MM/YYYY
		dia=Integer.parseInt(as_fecha.substring(0, 2));
		// Calendar months are zero-based, so "03" becomes 2 for March. Non-digit text throws
		// NumberFormatException here, outside the try, so the caller receives it.
		mes=Integer.parseInt(as_fecha.substring(3, 5))-1;
		anio=Integer.parseInt(as_fecha.substring(6, 10));
		
		try{
			
			// Calendar is lenient by default, so day 31 of month 02 rolls into the following month
			// instead of failing, and the weekday of that rolled date is returned.
			calendario.set(anio.intValue(),mes.intValue(),dia.intValue());
			// DAY_OF_WEEK va de SUNDAY (1) a SATURDAY (7)
			ls_dia=(calendario.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY ? "Domingo" : (calendario.get(Calendar.DAY_OF_WEEK)==Calendar.MONDAY ? "Lunes" : (calendario.get(Calendar.DAY_OF_WEEK)==Calendar.TUESDAY ? "Martes" : (calendario.get(Calendar.DAY_OF_WEEK)==Calendar.WEDNESDAY ? "Miercoles" : (calendario.get(Calendar.DAY_OF_WEEK)==Calendar.THURSDAY ? "Jueves" : (calendario.get(Calendar.DAY_OF_WEEK)==Calendar.FRIDAY ? "Viernes" : (calendario.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY ? "Sabado" : "")))))));
			
		}catch(Exception e){e.printStackTrace();	}
		
		return ls_dia;
		
	}
	
	
	//------Voltea la fecha invertida
	public String of_voltearFecha(String as_fecha){
		
		String ls_fechaNew;
		
		if (as_fecha.length()!=10) {
			return "";
		}
		
		// Characters 8-9 become the day, 5-6 the month and 0-3 the year, so "YYYY-MM-DD" turns
		// into "DD/MM/YYYY"; the characters at positions 4 and 7 are dropped.
		ls_fechaNew=as_fecha.substring(8, 9)+as_fecha.substring(9, 10)+"/"+as_fecha.substring(5, 6)+as_fecha.substring(6, 7)+"/"+as_fecha.substring(0, 1)+as_fecha.substring(1, 2)+as_fecha.substring(2, 3)+as_fecha.substring(3, 4);
		return ls_fechaNew;
	}
	
	public String of_voltearFecha_BD(String as_fecha){
		
		String ls_fechaNew;
		
		if (as_fecha.length()!=8) {
			return "";
		}
		
		// Same reordering for an 8-character string with no separators: characters 6-7 give the
		// day, 4-5 the month and 0-3 the year.
		ls_fechaNew=as_fecha.substring(6, 7)+as_fecha.substring(7, 8)+"/"+as_fecha.substring(4, 5)+as_fecha.substring(5, 6)+"/"+as_fecha.substring(0, 1)+as_fecha.substring(1, 2)+as_fecha.substring(2, 3)+as_fecha.substring(3, 4);
		return ls_fechaNew;
	}
}
