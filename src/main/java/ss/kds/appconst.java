package ss.kds;

public class appconst {

// stages of an order line (MesaPedidoLinha status)
public static int _pedido_espera = 0;
public static int _pedido_preparacao = 0;
public static int _pedido_pronto = 0;

public static String  _process_globals() throws Exception{
_pedido_espera = 0;
_pedido_preparacao = 1;
_pedido_pronto = 2;
return "";
}
}
