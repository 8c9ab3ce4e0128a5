/*
 * Sells one tool type, chosen by the BuyTools attribute, in packs of 1, 3, 9 and 15. init builds
 * four rows in a scroll pane, each with the tool icon, the pack count, a tag and a buy button
 * priced from prices. It also adds a coin counter, an add-coins button and a close button. show
 * re-reads BuyTools and swaps each row's icon and price text through actor names set in init. The
 * buy listeners read toolsId at click time, so they follow the same switch. A purchase takes coins
 * from prefs, adds to the tool's count and shows a tip that disappears after a second.
 */
package com.bellelio.bubble.dialogs;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.bellelio.bubble.Assets;
import com.bellelio.bubble.actors.ScaledLabel;
import com.bellelio.center.BaseDialog;
import com.bellelio.center.CoinCounter;
import com.bellelio.center.GameManager;

public class DialogPropShop extends BaseDialog{
	
	/**
	 * Pref keys for each tool's owned count. The same index selects toolsIcons, labs and the row
	 * of prices, all through toolsId.
	 */
	private static final String[] tools={"toolcaiqiu","toolfireball","toolbomb","toolline"};
	private static final String[] toolsIcons={
		Assets.ImageIds2.TOOL_COLOR_BUBBLE,
		Assets.ImageIds2.TOOL_FIREBALL,
		Assets.ImageIds2.TOOL_BOMB,
		Assets.ImageIds2.TOOL_LINE
	};
	private static final String[] labs={
		"ColorBubble can be used to\n blast bubbles with\n different color!",
		"FireBubble can be used to\n blast bubbles alone\n firebubble!",
		"Bombs can be used to\nblast bubbles within\na certain range!",
		"Line can be used to\npoint the way of\nthe bubble!",
	};
	/**
	 * The row is the tool index and the column is the pack slot matching nums in init. For
	 * example, prices[2][3] = 4725 coins buys 15 of the tool at index 2.
	 */
	private static final int[][] prices={
		{600,1620,4320,6300},
		{600,1620,4320,6300},
		{450,1215,3240,4725},
		{300,810,2160,3150},
	};
	
	private CoinCounter coinsNum;
	private ScaledLabel lb;
	/**
	 * Indexes tools, toolsIcons, labs and prices, so it must be 0 to 3 or the array reads throw.
	 * init and show both set it from BuyTools.
	 */
	private int toolsId=0;
	
	public DialogPropShop(GameManager game) {
		super(game);
	}

	@Override
	public void init() {
		toolsId=(Integer)game.getAttribute("BuyTools");
		this.setBackground(Assets.ImageIds.SHOP_BG);
		
		game.createImage(Assets.ImageIds.SHOP_TITLE)
		.position(this.getWidth()/2f, this.getHeight()-38,Align.top)
		.addTo(this);
		
		lb=(ScaledLabel)game.wrapActor(
				new ScaledLabel(labs[toolsId], (LabelStyle)game.getAttribute(Assets.LabelStyles.NORMAL)))
		.position(this.getWidth()/2f, this.getHeight()-120,Align.top)
		.addTo(this);
		lb.setAlignment(Align.center);
		lb.setScale(0.8f);
		lb.layout();
		
		Group listGroup = new Group();
		listGroup.setTransform(false);
		listGroup.setWidth(this.getWidth()-80);
		
		ScrollPane scrollPane=new ScrollPane(listGroup);
		scrollPane.setSize(this.getWidth()-80, this.getHeight()-200);
		scrollPane.setPosition(40, 60);
		scrollPane.layout();
		this.addActor(scrollPane);
		
		// Pack size for each row. Each buy listener captures this array, so slot i always grants
		// nums[i] units.
		int[] nums={1,3,9,15};
		
		for (int i = 0; i < 4; i++) {
			Group itemGroup = new Group();
			itemGroup.setTransform(false);
			Image bg = (Image)game.createImage(Assets.ImageIds.ITEM_BG)
			.setSize(422,90)
			.addTo(itemGroup);
			itemGroup.setSize(bg.getWidth(), bg.getHeight());
			itemGroup.setOrigin(Align.center);
			// Rows stack from the top down: i=0 is centred at y 430 and i=3 at y 70, each 120
			// apart.
			itemGroup.setPosition(listGroup.getWidth()/2f, ((3-i)*120)+70, Align.center);
			// Named image0 to image3 so that show can find the icons and replace the drawable when
			// the tool changes.
			game.createImage(toolsIcons[toolsId])
			.position(70, bg.getHeight()/2f,Align.center)
			.setName("image"+i)
			.addTo(itemGroup);
			game.wrapActor(new Label("x "+nums[i], (LabelStyle)game.getAttribute(Assets.LabelStyles.NORMAL)))
			.position(this.getWidth()/2f-90, bg.getHeight()/2f,Align.center)
			.pack().addTo(itemGroup);
			
			// Only slots 1 to 3 get a tag. tag stays null for slot 0, and the i>0 check keeps
			// setPosition from being called on that null.
			Image tag=null;
			if(i==1){
				tag = (Image)game.createImage(Assets.ImageIds.PACK_TAG_3).addTo(itemGroup);
			}
			if(i==2){
				tag = (Image)game.createImage(Assets.ImageIds.PACK_TAG_9).addTo(itemGroup);
			}
			if(i==3){
				tag = (Image)game.createImage(Assets.ImageIds.PACK_TAG_15).addTo(itemGroup);
			}
			if(i>0){
				tag.setPosition(0, bg.getTop()-20, Align.left);
			}
			// The anonymous listener can capture only an effectively final value, and the loop
			// index keeps changing, so the slot is copied here.
			final int slot=i;
			Button buyBtn = (Button)game.createButton(Assets.ImageIds.BUY_BTN)
			.position(itemGroup.getWidth()-20, itemGroup.getHeight()/2f, Align.right)
			.clickable()
			.addTo(itemGroup);
			game.createImage(Assets.ImageIds.COIN_ICON)
			.setAlign(Align.center)
			.setScaleTo(0.7f)
			.position(buyBtn.getWidth()/2f+17, buyBtn.getHeight()/2f,Align.right)
			.addTo(buyBtn);
			// Named pricelb0 to pricelb3 so that show can rewrite the price text.
			game.wrapActor(new Label(""+prices[toolsId][i], (LabelStyle)game.getAttribute(Assets.LabelStyles.PRICE)))
			.setName("pricelb"+i)
			.position(buyBtn.getWidth()/2f-3, buyBtn.getHeight()/2f+7,Align.left)
			.addTo(buyBtn);
			
			buyBtn.addListener(new ClickListener(){

				@Override
				public void clicked(InputEvent event, float x, float y) {
					int coins = game.prefs.getInteger("coins");
					
					// The price is read at click time from the current toolsId, so a tool switched
					// in show charges its own price. Example: with 1000 coins, slot 1 of tool 0
					// costs 1620 and fails, while slot 0 costs 600, leaves 400 and adds 1 to the
					// count.
					if(coins>=prices[toolsId][slot]){
						game.adBridge.trackEvent("buy"+tools[toolsId]);
						
						coins-=prices[toolsId][slot];
						
						game.prefs.putInteger("coins", coins).flush();
						
						// Adds to the existing count, which defaults to 0 when the key is absent.
						game.prefs.putInteger(tools[toolsId],nums[slot]+game.prefs.getInteger(tools[toolsId], 0)).flush();
						
						showTips("Buy success!", Assets.ImageIds.TIPS_BG, (LabelStyle)game.getAttribute(Assets.LabelStyles.TIPS));
						
						// Refreshes the counter from prefs after the write, so it shows the stored
						// value.
						coinsNum.setValue(game.prefs.getInteger("coins",0));
					}else{
						showTips("Need more diamonds!", Assets.ImageIds.TIPS_BG, (LabelStyle)game.getAttribute(Assets.LabelStyles.TIPS));
					}
				}
				
			});
			
			listGroup.addActor(itemGroup);
			
			// Set four times in the loop, ending at four rows 120 apart; rows are placed up to
			// 475 high, within the 480 of the scroll content.
			listGroup.setHeight(120*4);
		}
		
		Group coinGroup = new Group();
		
		Image coinsBg = (Image)game.createImage(Assets.ButtonIds.COINS_BAR)
		.setPosition(0, 0).setAlign(Align.center)
		.addTo(coinGroup);
		
		// coins icon
		game.createImage(Assets.ButtonIds.COINS_BAR_ICON)
		.position(0, coinsBg.getY(Align.center),Align.center)
		.addTo(coinGroup);

		//coins add
		Image addCoins = (Image)game.createImage(Assets.ButtonIds.COINS_BAR_ADD)
		.position(coinsBg.getWidth()-10, coinsBg.getY(Align.center),Align.center).clickable()
		.addTo(coinGroup);
		
		coinGroup.setSize(coinsBg.getWidth(), coinsBg.getHeight());
		coinGroup.setOrigin(Align.center);
		// Right-aligned on the dialog's right edge, 140 above its top.
		coinGroup.setPosition(this.getWidth(), this.getHeight()+140, Align.right);
		
		this.addActor(coinGroup);
		
		coinsNum = new CoinCounter(game.loadFrames("menu/jb.png", 10));
		coinsNum.setValue(game.prefs.getInteger("coins",0));
		coinsNum
		.setPosition(coinGroup.getWidth()/2f, coinGroup.getHeight()/2f,Align.center);
		
		coinGroup.addActor(coinsNum);
		
		addCoins.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x,
                                float y) {

				game.showCachedDialog(DialogCoinShop.class);
			}
			
		});
		
		Image closeBtn = (Image)game.createImage(Assets.ImageIds.CLOSE_BTN)
		.position(this.getWidth()+20, this.getHeight()-10,Align.topRight).clickable()
		.addTo(this);
		
		closeBtn.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x,
                                float y) {
				game.closeTopDialog();
				
				game.playSound(Assets.SoundIds.CLICK);
			}
			
		});
	}
	
	/**
	 * Builds a centred tip from a background image and a centred label. Each tip removes itself
	 * after one second, so repeated taps stack tips that expire one by one.
	 */
	private void showTips(String text,String bg,LabelStyle style){
		float width = this.getWidth();
		float height = this.getHeight();
		
		Group group = new Group();
		Image bgImg = (Image)game.createImage(bg).getActor();
		group.setSize(bgImg.getWidth(), bgImg.getHeight());
		group.setPosition(width/2f, height/2f,Align.center);
		addActor(group);
		
		group.addActor(bgImg);
		
		((Label)game.wrapActor(new Label(text, style))
		.position(group.getWidth()/2f, group.getHeight()/2f,Align.center)
		.addTo(group)).setAlignment(Align.center);
		
		group.addAction(Actions.delay(1,Actions.removeActor()));
	}

	@Override
	public void resume() {
		// Re-reads the stored coin total, so coins changed outside this dialog appear in the
		// counter.
		coinsNum.setValue(game.prefs.getInteger("coins",0));
	}

	@Override
	public void close() {
		
	}

	@Override
	public void show() {
		// Updates the already-built rows for the current BuyTools value. findActor relies on the
		// names given in init; a name it cannot find returns null and throws on the following
		// call.
		toolsId=(Integer)game.getAttribute("BuyTools");
		
		lb.setText(labs[toolsId]);
		
		for(int i=0;i<4;i++){
			((Image)this.findActor("image"+i)).setDrawable(game.getDrawable(toolsIcons[toolsId]));
			((Label)this.findActor("pricelb"+i)).setText(""+prices[toolsId][i]);
		}
	}
}
