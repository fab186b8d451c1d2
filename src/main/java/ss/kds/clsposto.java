package ss.kds;

import anywheresoftware.b4a.BA;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class clsposto {
private BA ba;

public String  _initialize(BA _ba) throws Exception{
ba = _ba;
return "";
}
public String  _gerarcodigo(int _app,String _mac) throws Exception{
// "AAA-XXXXXX": the app number in three digits, then six letters or digits from a hash of the address
final String _abc = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
String _m = _mac == null ? "" : _mac.trim().toUpperCase();
byte[] _h = MessageDigest.getInstance("SHA-256").digest(_m.getBytes(StandardCharsets.UTF_8));
StringBuilder _sb = new StringBuilder(String.format("%03d", _app)).append('-');
for (int _i = 0; _i < 6; _i++) {
_sb.append(_abc.charAt((_h[_i] & 0xFF) % _abc.length()));
}
return _sb.toString();
}
}
