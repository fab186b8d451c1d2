# Splash screen of main, loaded into the drawer's centre panel (full screen).
# name  type  key=value ... (sizes in dip, or % of the parent; indented lines are a panel's views)
logosstop  ImageView left=80% top=1% width=18% height=8%
logoview   ImageView left=25% top=4% width=50% height=24%
emp        Label  left=5% top=29% width=90% height=6% textsize=20 textcolor=#000000 gravity=center
lblmsg     Label  left=5% top=36% width=90% height=20% textsize=16 textcolor=#000000 gravity=center
btentrar   Button left=30% top=58% width=40% height=8% text=Entrar textsize=18
btusr      Button left=30% top=67% width=40% height=7% text=Utilizador visible=false
lblinemp   Label  left=5% top=76% width=90% height=2 color=#404040
logoss     ImageView left=5% top=79% width=28% height=14%
lblss      Label  left=36% top=78% width=62% height=21% textsize=11 textcolor=#000000 gravity=left|center_vertical
