# One order card of display; the code sizes the title and places the lines and the "Tudo >>" button.
pnltitle Panel left=0 top=0 width=100% height=40
  lbltitle   Label left=0 top=0 width=85% height=100% textsize=14 gravity=center_vertical|left
  imageview1 ImageView left=85% top=0 width=15% height=100%
pnlexpanded Panel left=0 top=40 width=100% height=100%
