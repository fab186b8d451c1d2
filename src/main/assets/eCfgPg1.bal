# Settings, tab "Base". Check boxes of one group share an event name and differ by tag.
ecrlocalid  EditText left=2% top=2% width=46% height=9% hint="ID do posto" textcolor=#000000
ecrrt       EditText left=52% top=2% width=46% height=9% hint="Actualizar (segundos)" number=true textcolor=#000000
chkorienta  CheckBox event=chkorienta tag=-1 left=2% top=13% width=31% height=9% text=Automática textcolor=#000000
chkorienta1 CheckBox event=chkorienta tag=1 left=35% top=13% width=31% height=9% text=Vertical textcolor=#000000
chkorienta0 CheckBox event=chkorienta tag=0 left=68% top=13% width=31% height=9% text=Horizontal textcolor=#000000
chkcol2     CheckBox event=chkcol tag=2 left=2% top=24% width=46% height=9% text="2 colunas" textcolor=#000000
chkcol3     CheckBox event=chkcol tag=3 left=52% top=24% width=46% height=9% text="3 colunas" textcolor=#000000
ecrprio     EditText left=2% top=35% width=46% height=9% hint="Prioridade (minutos)" number=true textcolor=#000000
chkorg0     CheckBox event=chkorg tag=0 left=2% top=46% width=46% height=9% text="Por mesa" textcolor=#000000
chkorg1     CheckBox event=chkorg tag=1 left=52% top=46% width=46% height=9% text="Por pedido" textcolor=#000000
chkverprio  CheckBox left=2% top=58% width=46% height=9% text=Prioritária textcolor=#000000
chkveresp   CheckBox left=52% top=58% width=46% height=9% text=Espera textcolor=#000000
chkverpre   CheckBox left=2% top=69% width=46% height=9% text=Preparação textcolor=#000000
chkverpro   CheckBox left=52% top=69% width=46% height=9% text=Pronto textcolor=#000000
