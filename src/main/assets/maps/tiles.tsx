<tileset version="1.2" name="kinds" tilewidth="16" tileheight="16" tilecount="21" columns="7">
<image source="tiles.png" width="112" height="48"/>
<tile id="0"><properties><property name="name" value="1"/></properties></tile>
<tile id="1"><properties><property name="name" value="2"/></properties></tile>
<tile id="2"><properties><property name="name" value="3"/></properties></tile>
<tile id="3"><properties><property name="name" value="4"/></properties></tile>
<tile id="4"><properties><property name="name" value="5"/></properties></tile>
<tile id="5"><properties><property name="name" value="6"/></properties></tile>
<tile id="6"><properties><property name="name" value="7"/></properties></tile>
<tile id="7"><properties><property name="name" value="8"/></properties></tile>
<tile id="8"><properties><property name="name" value="9"/></properties></tile>
<tile id="9"><properties><property name="name" value="10"/></properties></tile>
<tile id="11"><properties><property name="name" value="12"/></properties></tile>
<tile id="12"><properties><property name="name" value="13"/></properties></tile>
<tile id="13"><properties><property name="name" value="14"/></properties></tile>
<tile id="14"><properties><property name="name" value="15"/></properties></tile>
<tile id="15"><properties><property name="name" value="16"/></properties></tile>
<tile id="16"><properties><property name="name" value="17"/></properties></tile>
<tile id="17"><properties><property name="name" value="18"/></properties></tile>
<tile id="18"><properties><property name="name" value="19"/></properties></tile>
<tile id="19"><properties><property name="name" value="20"/></properties></tile>
<tile id="20"><properties><property name="name" value="21"/></properties></tile>
</tileset>
