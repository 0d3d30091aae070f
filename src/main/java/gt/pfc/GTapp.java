package gt.pfc;

import android.app.Application;

public class GTapp extends Application {
	 
	 Object[] iob_attrib=new Object[10];
	 String is_escenario,BDname,user,pass,passSW,cliente_install;
	 private String version="0.00.002";
	 
	 /*--------------------------------------------------------
	   * getObject . Devuelve el objeto 'pos' del array.
	 ---------------------------------------------------------*/
	 public Object getObject(int pos){
	  return iob_attrib[pos];
	 }
	 
	 /*--------------------------------------------------------
	   * getEscenario . Devuelve el escenario de trabajo.
	 ---------------------------------------------------------*/
	 public String getEscenario(){
	  return is_escenario;
	 }
	 
	 /*--------------------------------------------------------
	   * getBD . Devuelve el nombre de la BD
	 ---------------------------------------------------------*/
	 public String getBD(){
	  return BDname;
	 }
	 
	 /*--------------------------------------------------------
	   * getVersion . Devuelve el numero de la version
	 ---------------------------------------------------------*/
	 public String getVersion(){
	  return version;
	 }
	 
	 /*-----------------------------------------------------------
	  * getUser_2 . Devuelve el user de entrada
	 -----------------------------------------------------------*/
	 public String getUser_2(){
		  return user;
	 }
	 
	 /*-----------------------------------------------------------
	  * getPass . Devuelve el password de entrada en BD
	 -----------------------------------------------------------*/
	 public String getPass(){
		  return pass;
	 }
	 
	 /*-----------------------------------------------------------
	  * getPassGT . Devuelve el password de entrada en SW
	 -----------------------------------------------------------*/
	 public String getPassGT(){
		  return passSW;
	 }
	 
	 /*-----------------------------------------------------------
	  * getCliente . Devuelve el id del cliente de esta Aplicacion
	 -----------------------------------------------------------*/
	 public String getCliente(){
		  return cliente_install;
	 }
	 
	 
	 /*------------------------------------------------------------
	  * setEscenario . Inicializa el escenario del sistema
	 -------------------------------------------------------------*/
	 public void setEscenario(String as_escenario){
	  is_escenario=as_escenario;
	 }
	 
	 /*------------------------------------------------------------
	  * setObject . Guarda el objeto en la posicion 'pos' del array
	 -------------------------------------------------------------*/
	 public void setObject(Object aob_object, int pos){
		  iob_attrib[pos]=aob_object;
	 }
	 
	 /*------------------------------------------------------------
	  * setBD . Inicializa el nombre de la BD
	 -------------------------------------------------------------*/
	 public void setBD(String as_namebd){
	  BDname=as_namebd;
	 }
	 
	 /*------------------------------------------------------------
	  * setUser . Inicializa el username
	 -------------------------------------------------------------*/
	 public void setUser(String as_user){
	  user=as_user;
	 }
	 
	 /*------------------------------------------------------------
	  * setPass . Inicializa el password
	 -------------------------------------------------------------*/
	 public void setPass(String as_pass){
	  pass=as_pass;
	 }
	 
	 /*------------------------------------------------------------
	  * setPassGT . Inicializa el password de entrada en SW
	 -------------------------------------------------------------*/
	 public void setPassGT(String as_passSW){
	  passSW=as_passSW;
	 }
	 
	 /*------------------------------------------------------------
	  * setCliente . Inicializa el id cliente para este device
	 -------------------------------------------------------------*/
	 public void setCliente(String as_cliente_install){
	  cliente_install=as_cliente_install;
	 }
}
