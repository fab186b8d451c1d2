# Login dialog (main and display).
ecrnomeuser EditText left=5% top=8% width=90% height=24% hint=Utilizador textcolor=#000000 color=#FFFFFF
ecrpwduser  EditText left=5% top=38% width=90% height=24% hint=Senha password=true textcolor=#000000 color=#FFFFFF
lblerrouser Label    left=5% top=68% width=90% height=30% textsize=14 textcolor=#B00000 gravity=center
