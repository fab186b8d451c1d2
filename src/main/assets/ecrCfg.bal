# Settings screen (config): title, the two tabs (eCfgPg1, eCfgPg2), save and leave.
lblapp   Label  left=0 top=0 width=100% height=7% textsize=20 textcolor=#000000 gravity=center
mytab    TabHost left=1% top=8% width=98% height=81%
btgravar Button left=8% top=90% width=38% height=8% text=Gravar textsize=18
btexit   Button left=54% top=90% width=38% height=8% text=Sair textsize=18
