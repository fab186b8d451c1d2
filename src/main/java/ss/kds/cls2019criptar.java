package ss.kds;

import anywheresoftware.b4a.BA;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/*
 * The app's cipher. A cipher is upper-case hex of: a 4-byte check (SHA-256 of key and text) followed by
 * the UTF-8 text XORed with a keystream of SHA-256(key, check, counter) blocks. Deterministic: the same
 * text and key always give the same cipher; decryption recomputes the check to tell a wrong key.
 */
public class cls2019criptar {
private BA ba;
public String _stexto = "";
public String _scripta = "";

public String  _initialize(BA _ba) throws Exception{
ba = _ba;
_stexto = "";
_scripta = "";
return "";
}
private static byte[] _sha(String _tag,String _key,byte[] _data,int _counter) throws Exception{
MessageDigest _md = MessageDigest.getInstance("SHA-256");
_md.update((_tag+"\u0000"+_key+"\u0000").getBytes(StandardCharsets.UTF_8));
_md.update(_data);
_md.update(new byte[] {(byte) (_counter >>> 24), (byte) (_counter >>> 16), (byte) (_counter >>> 8), (byte) _counter});
return _md.digest();
}
private static String _hex(byte[] _b,int _len) {
StringBuilder _sb = new StringBuilder();
for (int _i = 0; _i < _len; _i++) {
_sb.append(String.format("%02X", _b[_i] & 0xFF));
}
return _sb.toString();
}
// XORs data[4..] in place with the keystream drawn from key and the check in data[0..3]
private static void _xor(byte[] _data,String _key) throws Exception{
byte[] _chk = java.util.Arrays.copyOf(_data, 4);
byte[] _ks = null;
for (int _i = 4; _i < _data.length; _i++) {
int _j = (_i-4) % 32;
if (_j == 0) {
_ks = _sha("KS", _key, _chk, (_i-4)/32);}
_data[_i] ^= _ks[_j];
}
}
public boolean  _doencrypta(String _texto,String _key) throws Exception{
_stexto = "";
_scripta = "";
if (_key == null || _key.length()==0) {
return false;}
byte[] _plain = (_texto == null ? "" : _texto).getBytes(StandardCharsets.UTF_8);
byte[] _data = new byte[_plain.length+4];
System.arraycopy(_sha("CHK", _key, _plain, 0), 0, _data, 0, 4);
System.arraycopy(_plain, 0, _data, 4, _plain.length);
_xor(_data, _key);
_scripta = _hex(_data, _data.length);
_stexto = _scripta;
return true;
}
// on failure (empty key, not hex, wrong key) _texto() and _cripta() become empty
public boolean  _dodescrypta(String _cifra,String _key) throws Exception{
_stexto = "";
_scripta = "";
if (_key == null || _key.length()==0 || _cifra == null || _cifra.length() < 8 || _cifra.length() % 2 != 0) {
return false;}
byte[] _data = new byte[_cifra.length()/2];
for (int _i = 0; _i < _data.length; _i++) {
int _hi = Character.digit(_cifra.charAt(2*_i), 16);
int _lo = Character.digit(_cifra.charAt(2*_i+1), 16);
if (_hi < 0 || _lo < 0) {
return false;}
_data[_i] = (byte) (_hi*16+_lo);
}
_xor(_data, _key);
byte[] _plain = java.util.Arrays.copyOfRange(_data, 4, _data.length);
if (!MessageDigest.isEqual(java.util.Arrays.copyOf(_sha("CHK", _key, _plain, 0), 4), java.util.Arrays.copyOf(_data, 4))) {
return false;}
_scripta = _cifra.toUpperCase();
_stexto = new String(_plain, StandardCharsets.UTF_8);
return true;
}
public String  _texto() throws Exception{
return _stexto;
}
public String  _cripta() throws Exception{
return _scripta;
}
public String  _codigoseguranca() throws Exception{
return _hex(_sha("SEG", "", _scripta.getBytes(StandardCharsets.UTF_8), 0), 4);
}
public String  _gerarcodigo2020(String _codigo) throws Exception{
String _h = _hex(_sha("2020", "", (_codigo == null ? "" : _codigo).getBytes(StandardCharsets.UTF_8), 0), 8);
return _h.substring(0, 4)+"-"+_h.substring(4, 8)+"-"+_h.substring(8, 12)+"-"+_h.substring(12, 16);
}
}
