# Connection dialog of main: server fields hidden until a long click on the title.
lbltitulo   Label    left=3% top=1% width=94% height=11% text="Ligação ao servidor" textsize=20 textcolor=#FFFFFF gravity=center
ecrserver   EditText left=5% top=13% width=90% height=11% hint=Servidor textcolor=#000000 color=#FFFFFF
ecrbd       EditText left=5% top=25% width=90% height=11% hint="Base de dados" textcolor=#000000 color=#FFFFFF
ecruser     EditText left=5% top=37% width=90% height=11% hint=Utilizador textcolor=#000000 color=#FFFFFF
checkbox1   CheckBox left=5% top=49% width=33% height=11% text=Senha textcolor=#FFFFFF
ecrpwd      EditText left=40% top=49% width=55% height=11% hint=Senha password=true enabled=false textcolor=#000000 color=#FFFFFF
ecrid       EditText left=5% top=61% width=90% height=11% hint="Nº do equipamento" number=true textcolor=#000000 color=#FFFFFF
lblerroconn Label    left=5% top=74% width=90% height=25% textsize=14 textcolor=#FFFF8080 gravity=center
