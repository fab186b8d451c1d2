# One line of an order card: quantity, text (tap: next stage, long tap: back) and minutes.
pline Panel left=0 top=0 width=100% height=100%
  txtqt    Label left=0 top=0 width=14% height=100% gravity=center_vertical|right
  txttexto Label left=14% top=0 width=72% height=100% gravity=center_vertical|left
  txttime  Label left=86% top=0 width=14% height=100% gravity=center_vertical|right
