# Drawer menu of main, loaded into the drawer's left panel (75% of the width, white).
btcfg   Button left=5% top=4% width=90% height=8% text=Configurar textsize=18
btclose Button left=5% top=14% width=90% height=8% text=Sair textsize=18
