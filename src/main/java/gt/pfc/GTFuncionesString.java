package gt.pfc;

public class GTFuncionesString {

	public GTFuncionesString(){}
	
	//---- Assume as_cadena isnull() . returns true or false (mimic isnull() of PowerBuilder)
	public boolean of_isnull(String as_cadena){
		
		return as_cadena==null;
		
	}
	
	//--- Mimic isnull() of PowerBuilder
	public String of_isnull(String as_cadena, String as_valor){
		
		if(as_cadena==null){
			as_valor=(as_valor==null ? "" : as_valor);
		}else{
			as_valor=as_cadena;
		}
		
		return as_valor;
	}
	
	//--- Assume as_cadena is a TELF number .Solo toma 9 digitos: solo numeros
	public String of_clean_tlf(String as_cadena){
		
		String ls_tlf="";
		int li_size=0;
		char lc_char;
		
		for(int i=0; i<as_cadena.length();i++){
			
			lc_char=as_cadena.charAt(i);
			if(of_isNumber(lc_char)==true){
				ls_tlf=ls_tlf+as_cadena.charAt(i);
				li_size++;
			}
			if(li_size>8){
				break;
			}
		}
		
		ls_tlf=(li_size<9 ? "" : ls_tlf);
		
		return ls_tlf;
	}
	
	//--------------- Comprueba si el caracter es un digito
	public boolean of_isNumber(char ac_caracter){
		
		return (ac_caracter>=48  && ac_caracter<=57 ? true : false);
		
	}
	
	//---- Devuelve los bytes como cadena hexadecimal
	public String toByteDataString(byte[] b){

		  StringBuilder data = new StringBuilder();
		  final int len = b.length;
		  for (int i = 0; i < len; i++){
			  data.append(String.format("%02X", Byte.valueOf(b[i])));
		  }

		  return data.toString();
	}
}
