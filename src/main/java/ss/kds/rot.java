package ss.kds;

import anywheresoftware.b4a.BA;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class rot {

public static String  _cvtextosql(BA _ba,String _texto) throws Exception{
// a T-SQL string literal: quotes doubled, null taken as empty
if (_texto == null) {
_texto = "";}
return "'"+_texto.replace("'","''")+"'";
}
public static int  _getoppositecolor(BA _ba,int _cor) throws Exception{
int _r = (_cor >> 16) & 0xFF;
int _g = (_cor >> 8) & 0xFF;
int _b = _cor & 0xFF;
// dark colours get white text, light ones black
if (0.299*_r+0.587*_g+0.114*_b < 128) {
return 0xFFFFFFFF;}
return 0xFF000000;
}
public static int  _minutosentredatas(BA _ba,String _inicio,String _fim) throws Exception{
if (_inicio == null || _inicio.trim().length()==0 || _fim == null) {
return 0;}
SimpleDateFormat _df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
// UTC so that a daylight-saving change does not shift the difference
_df.setTimeZone(TimeZone.getTimeZone("UTC"));
Date _d1;
Date _d2;
try {
// parse reads the leading date and ignores a trailing fraction such as ".0"
_d1 = _df.parse(_inicio.trim());
_d2 = _df.parse(_fim.trim());
} catch (java.text.ParseException e) {
return 0;
}
return (int) ((_d2.getTime()-_d1.getTime())/60000);
}
public static String  _minutosparaduracao(BA _ba,int _minutos) throws Exception{
String _sinal = _minutos < 0 ? "-" : "";
int _m = Math.abs(_minutos);
int _mm = _m % 60;
return _sinal+(_m/60)+":"+(_mm < 10 ? "0" : "")+_mm;
}
public static String  _process_globals() throws Exception{
return "";
}
}
