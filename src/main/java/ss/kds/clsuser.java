/*
 * Holds the logged-in user's fields, each set through its own setter, and reads three permission
 * flags from the permission string by position.
 */
package ss.kds;

import anywheresoftware.b4a.BA;

public class clsuser {
private BA ba;
public String _codigo = "";
public String _nome = "";
public boolean _ok = false;
public int _tentativas = 0;
public String _permissoes = "";
public String _senha = "";
public boolean _activo = false;

public String  _initialize(BA _ba) throws Exception{
ba = _ba;
_codigo = "";
_nome = "";
_ok = false;
_tentativas = 0;
_permissoes = "";
_senha = "";
_activo = false;
return "";
}
public String  _setcodigo(String _value) throws Exception{
_codigo = _value;
return "";
}
public String  _setnome(String _value) throws Exception{
_nome = _value;
return "";
}
public String  _setok(boolean _value) throws Exception{
_ok = _value;
return "";
}
public String  _settentativas(int _value) throws Exception{
_tentativas = _value;
return "";
}
public String  _setpermissoes(String _value) throws Exception{
_permissoes = _value;
return "";
}
public String  _setsenha(String _value) throws Exception{
_senha = _value;
return "";
}
public String  _setactivo(boolean _value) throws Exception{
_activo = _value;
return "";
}
// one character a permission (position 1 first); only "1" grants it
private boolean _permissao(int _pos) throws Exception{
// The length is checked first, so a short or null string denies instead of throwing. With "11",
// positions 1 and 2 are granted and position 3 is not.
return _permissoes != null && _permissoes.length() >= _pos && _permissoes.charAt(_pos-1) == '1';
}
public boolean  _acessots() throws Exception{
return _permissao(1);
}
public boolean  _configuracoes() throws Exception{
return _permissao(2);
}
/**
 * Position 3, false for any string shorter than three characters.
 */
public boolean  _getsupervisor() throws Exception{
return _permissao(3);
}
}
