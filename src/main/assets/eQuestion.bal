# Yes/no question of display (a 500 x 250 dip panel).
lbltitulo Label  left=5% top=5% width=90% height=20% textsize=20 textcolor=#000000 gravity=center
lblmsg    Label  left=5% top=28% width=90% height=36% textsize=16 textcolor=#000000 gravity=center
btsim     Button left=10% top=70% width=35% height=24% text=Sim textsize=18
btnao     Button left=55% top=70% width=35% height=24% text=Não textsize=18
