# Settings, tab "Cores": colour buttons (tap: panel colour, long tap: title colour) and letter sizes.
btfundoapp  Button left=2% top=2% width=46% height=10% text=Fundo
btcorwait   Button left=52% top=2% width=46% height=10% text=Espera
btcordoing  Button left=2% top=14% width=46% height=10% text=Preparação
btcorfinish Button left=52% top=14% width=46% height=10% text=Pronto
eborderpedido  Label left=2% top=28% width=96% height=30%
lblletrapedido Label left=4% top=30% width=70% height=12% text="Letra do pedido" textcolor=#000000 gravity=center_vertical|left
verletrapedido Label left=78% top=30% width=18% height=12% textcolor=#000000 gravity=center
eletrapedido   SeekBar left=4% top=44% width=92% height=12% max=40
ebordertitulo  Label left=2% top=62% width=96% height=30%
lblletratitulo Label left=4% top=64% width=70% height=12% text="Letra do título" textcolor=#000000 gravity=center_vertical|left
verletratitulo Label left=78% top=64% width=18% height=12% textcolor=#000000 gravity=center
eletratitulo   SeekBar left=4% top=78% width=92% height=12% max=40
