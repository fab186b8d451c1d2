-- The tables and columns of the restaurant's point-of-sale database (SQL Server) that the app's
-- SQL uses. Dates the app writes with CONVERT(NVARCHAR(n), GETDATE(), 120) are NVARCHAR text.

CREATE TABLE Dispositivo (
    Numero INT NOT NULL,
    App INT NOT NULL,
    Codigo NVARCHAR(50) NULL,
    Chave NVARCHAR(100) NULL,
    NS NVARCHAR(50) NULL,
    NIF NVARCHAR(20) NULL,
    Versao NVARCHAR(10) NULL,
    ControloData NVARCHAR(10) NULL,
    Registo NVARCHAR(10) NULL
);

CREATE TABLE Config (
    Id INT NOT NULL PRIMARY KEY,
    NumCtrEmpresa NVARCHAR(200) NULL,
    NumSerieApp NVARCHAR(200) NULL,
    NomeEmpresa NVARCHAR(100) NULL
);

CREATE TABLE Users (
    CodUsr NVARCHAR(20) NOT NULL PRIMARY KEY,
    NomeUsr NVARCHAR(100) NOT NULL,
    ActivoUsr INT NOT NULL DEFAULT 1,
    LivrePwdUsr INT NOT NULL DEFAULT 0,
    Permissoes NVARCHAR(100) NOT NULL DEFAULT '',
    Pwd2Usr NVARCHAR(200) NULL
);

CREATE TABLE Mesa (
    CodMesa NVARCHAR(10) NOT NULL PRIMARY KEY,
    PrioMesa INT NOT NULL DEFAULT 0
);

CREATE TABLE Produto (
    RefProduto NVARCHAR(20) NOT NULL PRIMARY KEY,
    DescProduto NVARCHAR(100) NOT NULL
);

-- One line of a table's order. A line goes to up to two kitchen stations (L1ImpLinPM,
-- L2ImpLinPM), each with its own stage (StP1LinPM, StP2LinPM) and the time that stage began
-- (Hr1Op, Hr2Op). IdAssLinPM / IdAss2LinPM name the line this one belongs to (0: none).
CREATE TABLE MesaPedidoLinha (
    IdLinPM INT NOT NULL PRIMARY KEY,
    CodMesa NVARCHAR(10) NOT NULL,
    NumPedido INT NOT NULL,
    RefArtLinPM NVARCHAR(20) NOT NULL DEFAULT '',
    DescLinPM NVARCHAR(100) NOT NULL DEFAULT '',
    ObsLinPM NVARCHAR(255) NULL,
    QtArtLinPM DECIMAL(18,3) NOT NULL DEFAULT 1,
    PvpArtLinPM DECIMAL(18,3) NOT NULL DEFAULT 0,
    StatusLinPM INT NOT NULL DEFAULT 0,
    StContaLinPM INT NOT NULL DEFAULT 0,
    OkLinPM INT NOT NULL DEFAULT 0,
    MsgLinPM INT NOT NULL DEFAULT 0,
    Interno INT NOT NULL DEFAULT 0,
    L1ImpLinPM INT NOT NULL DEFAULT 0,
    L2ImpLinPM INT NOT NULL DEFAULT 0,
    StP1LinPM INT NOT NULL DEFAULT 0,
    StP2LinPM INT NOT NULL DEFAULT 0,
    IdAssLinPM INT NOT NULL DEFAULT 0,
    IdAss2LinPM INT NOT NULL DEFAULT 0,
    Hr1Op NVARCHAR(19) NULL,
    Hr2Op NVARCHAR(19) NULL,
    Registo NVARCHAR(19) NULL,
    ControloUser NVARCHAR(20) NULL,
    ControloData NVARCHAR(19) NULL
);
