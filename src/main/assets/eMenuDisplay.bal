# Drawer menu of display, loaded into the drawer's left panel (75% of the width, white).
# The three "bt" buttons are told apart by their tag: 1 expand all, 2 collapse all, 3 group by product.
logoss ImageView left=5% top=2% width=35% height=11%
emp    Label  left=44% top=2% width=52% height=11% textsize=18 textcolor=#000000 gravity=center_vertical|left
bt1    Button event=bt tag=1 left=5% top=15% width=90% height=8% text="Expandir tudo"
bt2    Button event=bt tag=2 left=5% top=24% width=90% height=8% text="Recolher tudo"
bt3    Button event=bt tag=3 left=5% top=33% width=90% height=8% text="Agrupar por produto"
btcfg  Button left=5% top=44% width=90% height=8% text=Configurar
btusr  Button left=5% top=53% width=90% height=8% text=Utilizador
btexit Button left=5% top=62% width=90% height=8% text=Sair
lblss  Label  left=5% top=72% width=90% height=27% textsize=10 textcolor=#000000 gravity=left|top
