# Kitchen display, loaded into the drawer's centre panel. The code (reConfig) places the lists,
# their headers and the up/down buttons for 2 or 3 columns; this is the 4-column placing.
pnl_topbar Panel left=0 top=0 width=100% height=8% color=#303030
  btmenu   Button left=1% top=10% width=12% height=80% text=Menu
  lblapp   Label  left=15% top=0 width=68% height=100% textsize=18 textcolor=#FFFFFF gravity=center_vertical|left
  btclose  Button left=85% top=10% width=14% height=80% text=Fechar
ecol1 Label event=ecol tag=1 left=1% top=8% width=23.5% height=5% textsize=16 gravity=center
ecol2 Label event=ecol tag=2 left=25.75% top=8% width=23.5% height=5% textsize=16 gravity=center
ecol3 Label event=ecol tag=3 left=50.5% top=8% width=23.5% height=5% textsize=16 gravity=center
ecol4 Label event=ecol tag=4 left=75.25% top=8% width=23.5% height=5% textsize=16 gravity=center
clv1 b4a.example3.customlistview event=clv tag=1 left=1% top=13% width=23.5% height=79%
clv2 b4a.example3.customlistview event=clv tag=2 left=25.75% top=13% width=23.5% height=79%
clv3 b4a.example3.customlistview event=clv tag=3 left=50.5% top=13% width=23.5% height=79%
clv4 b4a.example3.customlistview event=clv tag=4 left=75.25% top=13% width=23.5% height=79%
btnup1 Button event=btnup tag=1 left=17.5% top=13% width=7% height=6% text=▲
btnup2 Button event=btnup tag=2 left=42.25% top=13% width=7% height=6% text=▲
btnup3 Button event=btnup tag=3 left=67% top=13% width=7% height=6% text=▲
btnup4 Button event=btnup tag=4 left=91.75% top=13% width=7% height=6% text=▲
btndown1 Button event=btndown tag=1 left=17.5% top=86% width=7% height=6% text=▼
btndown2 Button event=btndown tag=2 left=42.25% top=86% width=7% height=6% text=▼
btndown3 Button event=btndown tag=3 left=67% top=86% width=7% height=6% text=▼
btndown4 Button event=btndown tag=4 left=91.75% top=86% width=7% height=6% text=▼
pnrodape Panel left=0 top=92% width=100% height=8% color=#303030
  lblroda Label left=1% top=0 width=30% height=100% textsize=14 textcolor=#FFFFFF gravity=center_vertical|left
  lblinfo Label left=32% top=0 width=40% height=100% textsize=14 textcolor=#FFFFFF gravity=center
  pbarra  ProgressBar left=74% top=25% width=24% height=50% visible=false
