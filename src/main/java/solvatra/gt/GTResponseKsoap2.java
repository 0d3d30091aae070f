/*
 * Holds a numeric code and a message parsed from a reply text, with plain getters and setters for
 * the two fields.
 */
package solvatra.gt;

public class GTResponseKsoap2 {
   public long    code;
   public String  msg;  
   
   public void of_setCode(int codigo)
   {
      this.code = codigo;
   }
      
   public void of_setMsg(String mensaje)
   {
      this.msg = mensaje;
   }
      
   public long of_getCode()
   {
      return this.code;
   }
   public String of_getMsg()
   {
      return this.msg;
   }
   
   
   public void of_ProcesaXML(String gesadws_respuesta)
   {
      int li_inicio;
      int li_final;
      String ls_campo         = "";   
      String ls_valor         = "";   
      
      // The offsets 7 and 5 are the lengths of "<valor>" and "<msg>", so each substring starts
      // just after its opening tag. For example, "<valor> 3 </valor><msg>ok</msg>" gives code 3
      // and msg "ok" after trimming.
      li_inicio     = gesadws_respuesta.indexOf("<valor>");
      li_inicio     = li_inicio+7;
      li_final      = gesadws_respuesta.indexOf("</valor>");
      ls_valor      = gesadws_respuesta.substring(li_inicio,li_final);
      
      li_inicio     = gesadws_respuesta.indexOf("<msg>");
      li_inicio     = li_inicio+5;
      li_final      = gesadws_respuesta.indexOf("</msg>");
      ls_campo      = gesadws_respuesta.substring(li_inicio,li_final);
      
      ls_valor = ls_valor.trim();
      ls_campo = ls_campo.trim();
    
      // Parsing throws NumberFormatException when the trimmed value is not a whole number.
      this.code = new Long(ls_valor);
      this.msg  = ls_campo;
      
   }

}
