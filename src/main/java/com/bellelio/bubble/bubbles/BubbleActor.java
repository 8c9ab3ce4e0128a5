/*
 * Models one bubble of a hex-grid shooter as a scene2d Group whose look and behaviour come from
 * three kind layers. A shot bubble moves by its velocity in act, bounces off the side walls, and
 * on touching a grid bubble or the top snaps into the nearest free cell and registers itself in
 * the stage's mapArray. It then resolves special neighbours (vortex, boom, flash and the staged
 * kind 15) and same-colour clusters. Clearing ends in dropFloating, which flood-fills from anchors
 * and hands unanchored bubbles to Box2D through drop, after which draw follows the physics body.
 * Grid lookups go through the StageGame found in the GameManager under "stageGame", and instances
 * are recycled through its bubble pool, which calls reset.
 */
package com.bellelio.bubble.bubbles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.bellelio.bubble.Assets;
import com.bellelio.bubble.actors.ParabolaActions;
import com.bellelio.bubble.actors.PulseHelper;
import com.bellelio.bubble.actors.SpriteSheetActor;
import com.bellelio.bubble.stages.StageGame;
import com.bellelio.center.EffectActor;
import com.bellelio.center.GameManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public final class BubbleActor extends Group implements Pool.Poolable {
	private int bubbleType;
	public int col;
	public BubbleActor partner;
	public int row;
	public Body body;
	private float velocityX;
	private float velocityY;
	private BodyDef bodyDef;
	private FixtureDef fixtureDef;
	private CircleShape circleShape;
	private TextureRegion[][] regions;
	public boolean moving = false;
	private int rowHeight = 0;
	/**
	 * Copy of the width set in setSize; findKind adds 5 to it as the vortex reach, and the kind 23
	 * pass-through uses it as the overlap distance.
	 */
	private float diameter = 0.0f;
	public int stage = 0;
	public Array<BubbleActor> attached = new Array<>(BubbleActor.class);
	/**
	 * Three kind layers indexed by kindToLayer. Zero means an empty layer; getKind reads them
	 * top-down, and draw renders each layer separately.
	 */
	public int[] kinds = new int[3];
	public boolean dropped = false;
	private Vector2 tempPosition = new Vector2();
	Array<BubbleActor> savedBubbles = new Array<>();
	/**
	 * Scratch collections reused by popCluster (visited, queue, group) and dropFloating
	 * (connected, floating); each call clears its own first, so they hold only the latest call's
	 * result.
	 */
	private HashSet<BubbleActor> visited = new HashSet<>();
	private Array<BubbleActor> queue = new Array<>();
	private Array<BubbleActor> group = new Array<>();
	private HashSet<BubbleActor> connected = new HashSet<>();
	private Array<BubbleActor> floating = new Array<>();
	private Vector2 position = new Vector2();
	private int frameTimer = 0;
	private int frameIndex = 0;
	private GameManager game;
	/**
	 * Read once in the constructor, so the StageGame must already be stored under "stageGame" when
	 * a bubble is built.
	 */
	StageGame stage2;
	private Label topLabel;
	private Label bottomLabel;
	/**
	 * Polar angle in radians of this bubble around a vortex while it is being swallowed.
	 */
	float angle;

	/**
	 * Both labels are built at half font scale with alignment 1 (centre) and take the top label's
	 * preferred size; neither is added as a child here.
	 */
	public BubbleActor(GameManager game) {
		this.regions = new TextureRegion[3][];
		setTouchable(Touchable.disabled);
		this.game = game;
		this.stage2 = (StageGame) game.getAttribute("stageGame");
		this.topLabel = game.createLabel("id0").setColor(Color.BLACK).build();
		this.topLabel.setFontScale(0.5f);
		this.topLabel.setSize(this.topLabel.getPrefWidth(), this.topLabel.getPrefHeight());
		this.topLabel.setAlignment(1);
		this.bottomLabel = game.createLabel("id0").setColor(Color.BLACK).build();
		this.bottomLabel.setFontScale(0.5f);
		this.bottomLabel.setSize(this.topLabel.getPrefWidth(), this.topLabel.getPrefHeight());
		this.bottomLabel.setAlignment(1);
	}

	/**
	 * Turns a grid bubble into a falling Box2D body. BodyDef, FixtureDef and CircleShape are
	 * created on first use and reused on later drops of the same pooled instance, while a new Body
	 * is created in the stage's world on every call. Dividing by 32 converts pixels to world
	 * units, and the group's y is added because the map group scrolls. Example: centre (160, -70)
	 * with the group at y 600 gives a body at (5, 16.5625).
	 */
	public final void drop(Group group) {
		this.dropped = true;
		if (this.bodyDef == null) {
			this.bodyDef = new BodyDef();
			this.bodyDef.type = BodyDef.BodyType.DynamicBody;
		}
		this.bodyDef.position.set(this.tempPosition.set(getX(1) / 32.0f, (group.getY() + getY(1)) / 32.0f));
		this.body = this.stage2.world.createBody(this.bodyDef);
		if (this.fixtureDef == null) {
			this.fixtureDef = new FixtureDef();
			this.fixtureDef.restitution = 0.7f;
		}
		if (this.circleShape == null) {
			this.circleShape = new CircleShape();
			// The radius comes from the width at the first drop only; later drops reuse this
			// shape.
			this.circleShape.setRadius((getWidth() / 2.0f) / 32.0f);
			this.fixtureDef.shape = this.circleShape;
			this.fixtureDef.density = 100.0f;
		}
		this.body.createFixture(this.fixtureDef);
		this.body.setUserData(this);
		// Random spin in [-10, 10] and an upward speed of 10 to 30 with up to 10 sideways make
		// dropped bubbles scatter in different directions.
		this.body.setAngularVelocity(MathUtils.random(-10.0f, 10.0f));
		this.body.setLinearVelocity(MathUtils.random(-10.0f, 10.0f), MathUtils.random(10.0f, 30.0f));
	}

	public final void setRowHeight(int rowHeight) {
		this.rowHeight = rowHeight;
	}

	/**
	 * Origin alignment 1 is the centre, so scale and rotation act around the middle.
	 */
	@Override
	public final void setSize(float width, float height) {
		super.setSize(width, height);
		setOrigin(1);
		this.diameter = width;
	}

	/**
	 * Velocity is in pixels per frame: act adds it without scaling by delta. Setting it marks the
	 * bubble as in flight.
	 */
	public final void setVelocity(float velocityX, float velocityY) {
		this.velocityX = velocityX;
		this.velocityY = velocityY;
		this.moving = true;
	}

	/**
	 * Kinds 7, 11 and 21 go to layer 0, 17 and 18 to layer 2, and every other kind to layer 1.
	 */
	private static int kindToLayer(int kind) {
		return (kind == 7 || kind == 21) ? 0 : kind == 11 ? 0 : (kind == 17 || kind == 18) ? 2 : 1;
	}

	/**
	 * Reports the topmost non-zero layer, so a layer-2 overlay hides the colour below it. Example:
	 * kinds {0, 3, 17} gives 17; once popBubble clears layer 2, the same bubble reports 3. With
	 * all layers zero, the last setKind value is returned.
	 */
	public final int getKind() {
		if (this.kinds[2] != 0) {
			return this.kinds[2];
		}
		if (this.kinds[1] != 0) {
			return this.kinds[1];
		}
		return this.kinds[0] != 0 ? this.kinds[0] : this.bubbleType;
	}

	@Override
	public final void act(float delta) {
		super.act(delta);
		if (this.moving) {
			moveBy(this.velocityX, this.velocityY);
			// Grid rows lie at negative y, so a top at or below 20 means the shot is still inside
			// the grid area.
			if (getTop() <= 20.0f) {
				// On skull levels, a shot that was reflected and falls past the full map height is
				// discarded. It returns to the pool, shooting is allowed again, and the map move
				// and touch re-enable run 0.1 s later.
				if (this.stage2.isSkullHeadLevel && getTop() < (-this.stage2.getFullHeight())) {
					final BubbleActor self = this;
					this.stage2.addAction(Actions.delay(0.1f, Actions.run(new Runnable() {
						@Override
						public final void run() {
							self.stage2.moveMap();
							self.stage2.getRoot().setTouchable(Touchable.enabled);
						}
					})));
					this.moving = false;
					remove();
					this.stage2.pool_bubbles.free(this);
					this.stage2.isCanShoot = true;
					this.stage2.checkGameOver(0.1f);
				} else if (!(getRight() > this.stage2.map.getWidth()) && !(getX() < 0.0f)) {
					// Candidates are grid bubbles within two rows and two columns of the cell
					// under this bubble's centre, so the distance tests need not scan the whole
					// map. Kinds 20, 22 and 23 also require the candidate to be visible on stage.
					Array<BubbleActor> tempMapGrids = new Array<>();
					Iterator<BubbleActor> it = this.stage2.mapArray.values().iterator();
					while (it.hasNext()) {
						BubbleActor item = it.next();
						if (item != null) {
							if (getKind() == 23 || getKind() == 20 || getKind() == 22) {
								if (this.stage2.isBubbleVisable(item)) {
									Vector2 v2 = positionToGrid(getX(1), getY(1));
									if (Math.abs(item.row - v2.y) <= 2.0f && Math.abs(item.col - v2.x) <= 2.0f) {
										tempMapGrids.add(item);
									}
								}
							} else {
								Vector2 v22 = positionToGrid(getX(1), getY(1));
								if (Math.abs(item.row - v22.y) <= 2.0f && Math.abs(item.col - v22.x) <= 2.0f) {
									tempMapGrids.add(item);
								}
							}
						}
					}
					// Kind 23 passes through the grid instead of landing. Each overlapped bubble
					// is handled by its kind, and the method returns without snapping.
					if (getKind() == 23) {
						Iterator<BubbleActor> it2 = tempMapGrids.iterator();
						while (it2.hasNext()) {
							BubbleActor i2 = it2.next();
							// Overlap means a centre distance below one diameter; dropped bubbles
							// are ignored because they have left the grid.
							if (i2 != this && !i2.dropped && Vector2.len(getX(1) - i2.getX(1), getY(1) - i2.getY(1)) < this.diameter) {
								if (i2.getKind() == 16) {
									flashClear(i2);
								} else if (i2.getKind() == 20) {
									explode(i2);
								} else if ((i2.getKind() > 0 && i2.getKind() <= 5) || i2.getKind() == 17 || i2.getKind() == 18) {
									// Layer 2 is cleared before the pop, so a 17 or 18 overlay
									// does not shield the bubble. If the bubble carries or hangs
									// from a kind 21 layer, the shot also leaves the grid and
									// floating bubbles drop at once.
									i2.kinds[2] = 0;
									if (isTreeRattan(i2)) {
										popBubble(i2);
										remove();
										this.stage2.mapRemove(this);
										dropFloating();
										return;
									}
									popBubble(i2);
								} else if (i2.getKind() == 6) {
									popBubble(i2);
								} else if (i2.getKind() == 9) {
									popBubble(this);
									return;
								}
							}
						}
						return;
					}
					Iterator<BubbleActor> nearbyIt = tempMapGrids.iterator();
					while (nearbyIt.hasNext()) {
						BubbleActor hitBubble = nearbyIt.next();
						// A normal shot stops at the first candidate whose centre is within half a
						// width plus 10 pixels; with a width of 40 that is 30 pixels.
						if (hitBubble != this && !hitBubble.dropped && Vector2.len(getX(1) - hitBubble.getX(1), getY(1) - hitBubble.getY(1)) <= (getWidth() / 2.0f) + 10.0f) {
							long timeStart = System.currentTimeMillis();
							this.moving = false;
							// snap into the closest free cell around the bubble that was hit
							int d2 = 100000000;
							// The search scans rows in the direction of travel. Moving up, it
							// checks rows hitBubble.row and hitBubble.row+1; moving down, it checks
							// hitBubble.row-1 down to hitBubble.row-2. In each row it checks columns
							// hitBubble.col-1..hitBubble.col+1 and keeps the nearest empty cell.
							int direction = this.velocityY > 0.0f ? 1 : -1;
							int endRow = this.velocityY > 0.0f ? hitBubble.row + 2 : hitBubble.row - 3;
							for (int iRow = this.velocityY > 0.0f ? hitBubble.row : hitBubble.row - 1; this.velocityY > 0.0f ? iRow < endRow : iRow > endRow; iRow += direction) {
								for (int iCol = hitBubble.col - 1; iCol < hitBubble.col + 2; iCol++) {
									boolean oddRow = iRow % 2 == 1;
									// Odd rows are shifted half a cell right and hold columns 0 to
									// 9, even rows hold 0 to 10; negative rows are skipped.
									if (iCol >= 0 && iCol <= (oddRow ? 9 : 10) && iRow >= 0) {
										// Cell x matches gridToPosition: with width 40, column 2
										// sits at x 100 on an odd row and at x 80 on an even row.
										int realX = oddRow ? (int) (getWidth() * (iCol + 0.5f)) : (int) getWidth() * iCol;
										int realY = (iRow + 1) * (-this.rowHeight);
										// Squared distances from cell centres to this bubble's
										// centre are compared. Because of <=, a tie goes to the
										// cell checked later.
										int l2 = (int) Vector2.dst2(realX + (getWidth() / 2.0f), realY + (getHeight() / 2.0f), getX(1), getY(1));
										if (l2 <= d2 && getBubbleAtPosition(realX + (getWidth() / 2.0f), realY + (getHeight() / 2.0f)) == null) {
											this.col = iCol;
											this.row = iRow;
											d2 = l2;
										}
									}
								}
							}
							// PulseHelper's row field carries x and its column field carries y, so
							// setPosition receives them in that order before mapAdd registers the
							// new col and row.
							PulseHelper v23 = gridToPosition(this.col, this.row);
							setPosition(v23.row, v23.column);
							this.stage2.mapAdd(this);
							if (getKind() == 20) {
								explode(this);
							}
							// Kind 22 triggers every visible bubble whose layer-1 colour matches
							// the hit bubble's, but only when that colour is 1 to 5.
							if (getKind() == 22) {
								int val = hitBubble.kinds[1];
								if (val > 0 && val <= 5) {
									Iterator<BubbleActor> it3 = this.stage2.getVisableBubbleInStage().iterator();
									while (it3.hasNext()) {
										BubbleActor item2 = it3.next();
										if (item2 != this && !item2.dropped && hitBubble.kinds[1] == item2.kinds[1]) {
											triggerBubble(item2);
										}
									}
								}
							}
							// collect the six hex neighbours of the landed bubble
							Array<BubbleActor> surround = new Array<>();
							// Neighbours are probed one width from the centre in 60-degree steps,
							// which lands on the adjacent hex cells. The hit bubble is always
							// appended as well.
							for (float f2 = 0.0f; f2 < MathUtils.PI2; f2 += 1.0471976f) {
								BubbleActor item3 = getBubbleAtPosition(getX(1) + (((float) Math.cos(f2)) * getWidth()), (((float) Math.sin(f2)) * getWidth()) + getY(1));
								if (item3 != null && !item3.dropped) {
									surround.add(item3);
								}
							}
							surround.add(hitBubble);
							int hitKind;
							// Special neighbours are resolved in a fixed order: vortex (19), then
							// boom (20), then flash (16). hitKind records which one was used, and
							// -1 means none.
							BubbleActor vortex = findKind(surround, 19);
							if (vortex != null) {
								final BubbleActor self2 = this;
								// Yields the polar angle of this bubble around the vortex. For a
								// bubble d pixels directly right of it, atan2(-d, 0) + pi/2 = 0.
								this.angle = (float) (Math.atan2(vortex.getX(1) - getX(1), getY(1) - vortex.getY(1)) + 1.5707963267948966d);
								// The swallow runs 100 steps 0.01 s apart. Each step turns 0.1 rad
								// clockwise and shrinks the scale by 0.01, so the orbit radius,
								// half the scaled width, falls towards zero before the bubble is
								// freed.
								addAction(Actions.sequence(Actions.repeat(100, Actions.delay(0.01f, Actions.run(new Runnable() {
									@Override
									public final void run() {
										self2.angle -= 0.1f;
										self2.scaleBy(-0.01f);
										float x2 = (float) (vortex.getX(1) + Math.cos(self2.angle) * self2.getWidth() * self2.getScaleX() * 0.5d);
										float y2 = (float) (vortex.getY(1) + Math.sin(self2.angle) * self2.getWidth() * self2.getScaleX() * 0.5d);
										self2.setPosition(x2, y2, 1);
									}
								}))), Actions.run(new Runnable() {
									@Override
									public final void run() {
										self2.remove();
										self2.stage2.pool_bubbles.free(self2);
										vortex.advanceStage();
										// Each swallowed shot advances the vortex's stage from 0.
										// On the second one, stage 2, the vortex itself pops and
										// floating bubbles drop.
										if (vortex.stage > 1) {
											self2.popBubble(vortex);
											self2.dropFloating();
										}
									}
								})));
								// The shot leaves the grid map at once, though it stays on screen
								// until the animation ends.
								this.stage2.mapRemove(this);
								this.stage2.playScore(this.stage2.pool_scores, getX(1), getY(1), 10);
								this.game.playSound(Assets.SoundIds.vortex);
								hitKind = 19;
							} else {
								BubbleActor itemBoom = findKind(surround, 20);
								if (itemBoom != null) {
									explode(itemBoom);
									this.game.playSound(Assets.SoundIds.boom);
									hitKind = 20;
								} else {
									BubbleActor itemFlash = findKind(surround, 16);
									if (itemFlash != null) {
										flashClear(itemFlash);
										this.game.playSound(Assets.SoundIds.flash);
										hitKind = 16;
									} else {
										// With no special neighbour, each neighbour is looked up
										// again by its grid key. The loop stops at the first
										// missing key or at the first kind 15 handled, directly or
										// through a kind 11 partner.
										for (BubbleActor item4 : surround) {
											BubbleActor mapItem = getBubbleAt(item4.col, item4.row);
											if (mapItem == null) {
												break;
											}
											// Kind 17 overlays on neighbours are broken off with
											// debris, leaving the bubble underneath in place.
											if (mapItem.getKind() == 17) {
												mapItem.kinds[2] = 0;
												spawnDebris(mapItem);
											}
											if (mapItem.getKind() == 15) {
												mapItem.addAction(Actions.sequence(Actions.moveBy(0.0f, 15.0f, 0.1f), Actions.moveBy(0.0f, -15.0f, 0.1f), Actions.moveBy(0.0f, 7.5f, 0.1f), Actions.moveBy(0.0f, -7.5f, 0.1f), Actions.moveBy(0.0f, 3.75f, 0.1f), Actions.moveBy(0.0f, -3.75f, 0.1f)));
												// A kind 15 bubble is freed when the shot's kind
												// equals its stage plus one, or when the shot is
												// kind 22; otherwise it only advances a stage.
												// Example: at stage 2, a kind 3 shot frees it, while
												// a kind 1 shot moves it to stage 3. When freed, a
												// copy of its attached bubbles is removed and
												// pooled, and the shot pops.
												if (getKind() != mapItem.stage + 1 && getKind() != 22) {
													mapItem.advanceStage();
												} else {
													System.out.println("bangbangtang");
													this.game.playSound(Assets.SoundIds.petFreed);
													Array<BubbleActor> attachedCopy = new Array<>(mapItem.attached.toArray());
													this.stage2.collectPet(mapItem);
													Iterator<BubbleActor> it5 = attachedCopy.iterator();
													while (it5.hasNext()) {
														BubbleActor item5 = it5.next();
														this.stage2.mapRemove(item5);
														item5.remove();
														this.stage2.pool_bubbles.free(item5);
													}
													popBubble(this);
													dropFloating();
												}
												break;
											}
											// A kind 11 bubble whose partner is kind 15 stands in
											// for that partner under the same rule.
											if (mapItem.getKind() == 11 && mapItem.partner != null && mapItem.partner.getKind() == 15) {
												mapItem.partner.addAction(Actions.sequence(Actions.moveBy(0.0f, 15.0f, 0.1f), Actions.moveBy(0.0f, -15.0f, 0.1f), Actions.moveBy(0.0f, 7.5f, 0.1f), Actions.moveBy(0.0f, -7.5f, 0.1f), Actions.moveBy(0.0f, 3.75f, 0.1f), Actions.moveBy(0.0f, -3.75f, 0.1f)));
												if (getKind() != mapItem.partner.stage + 1 && getKind() != 22) {
													mapItem.partner.advanceStage();
												} else {
													Array<BubbleActor> attachedCopy = new Array<>(mapItem.partner.attached.toArray());
													this.stage2.collectPet(mapItem.partner);
													Iterator<BubbleActor> it6 = attachedCopy.iterator();
													while (it6.hasNext()) {
														BubbleActor item6 = it6.next();
														this.stage2.mapRemove(item6);
														item6.remove();
														this.stage2.pool_bubbles.free(item6);
													}
													popBubble(this);
													dropFloating();
												}
												break;
											}
										}
										hitKind = -1;
									}
								}
							}
							// Every landing shakes its neighbours. The flash path skips popCluster
							// because flashClear already popped the shot. Vortex and boom hits
							// pass false, so no same-colour search is done.
							shakeNeighbors(this);
							if (hitKind != 16) {
								popCluster(hitKind == -1);
							}
							long timeEnd = System.currentTimeMillis();
							return;
						}
					}
					return;
				} else if (getKind() != 23) {
					this.velocityX = -this.velocityX;
				} else if (getRight() > this.stage2.map.getWidth() + getWidth() || getX() < (-getWidth())) {
					remove();
					this.stage2.mapRemove(this);
					dropFloating();
				}
			} else if (this.stage2.isSkullHeadLevel) {
				this.velocityY = -this.velocityY;
			} else {
				// reached the top: snap into the closest free cell of the first row
				this.moving = false;
				// probeY is half a row below the top edge. Each of the 11 top-row columns is
				// compared by bottom-left corners, and cells held by another bubble are skipped.
				int probeY = (-this.rowHeight) / 2;
				int minDistance = 100000000;
				for (int iCol2 = 0; iCol2 < 11; iCol2++) {
					int mX = (int) (iCol2 * getWidth());
					int d3 = (int) Vector2.dst2(mX, probeY, getX(), getY());
					if (d3 <= minDistance) {
						BubbleActor item7 = getBubbleAtPosition(mX + (getWidth() / 2.0f), probeY + (getHeight() / 2.0f));
						if (item7 == null || item7 == this) {
							this.col = iCol2;
							this.row = 0;
							minDistance = d3;
						}
					}
				}
				PulseHelper v24 = gridToPosition(this.col, this.row);
				setPosition(v24.row, v24.column);
				this.stage2.mapAdd(this);
				shakeNeighbors(this);
				// The same follow-ups as a normal landing run: kind 20 explodes, kind 23 leaves
				// the map, and a full cluster search follows.
				if (getKind() == 20) {
					explode(this);
				}
				if (getKind() == 23) {
					remove();
					this.stage2.mapRemove(this);
				}
				popCluster(true);
			}
		}
	}

	/**
	 * Returns the first bubble of the given kind in the array, or null. For kind 19 the match must
	 * also lie within diameter plus 5 pixels of this bubble's centre.
	 */
	private BubbleActor findKind(Array<BubbleActor> array, int kind) {
		BubbleActor found;
		Iterator<BubbleActor> it = array.iterator();
		while (true) {
			if (!it.hasNext()) {
				found = null;
				break;
			}
			BubbleActor item = it.next();
			if (kind == 19 && item.getKind() == kind && Vector2.dst(item.getX(1), item.getY(1), getX(1), getY(1)) <= this.diameter + 5.0f) {
				found = item;
				break;
			}
			if (kind != 19 && item.getKind() == kind) {
				found = item;
				break;
			}
		}
		return found;
	}

	/**
	 * Pops the target and plays the pooled boom effect at its centre; when the effect completes,
	 * it is freed and floating bubbles drop. It also triggers right away every visible bubble
	 * within two widths of the target. The test is on squared distance, so with width 40 the reach
	 * is 80 pixels (6400).
	 */
	private void explode(BubbleActor target) {
		popBubble(target);
		final EffectActor boom = this.stage2.pool_booms.obtain();
		boom.setPosition(target.getX(1), target.getY(1), 1);
		boom.start();
		this.stage2.map.addActor(boom);
		final BubbleActor self = this;
		boom.onComplete(1, Actions.run(new Runnable() {
			@Override
			public final void run() {
				boom.remove();
				self.stage2.pool_booms.free(boom);
				self.dropFloating();
			}
		}));
		Iterator<BubbleActor> it = this.stage2.getVisableBubbleInStage().iterator();
		while (it.hasNext()) {
			BubbleActor other = it.next();
			float d = Vector2.dst2(target.getX(1), target.getY(1), other.getX(1), other.getY(1));
			if (d < getWidth() * getWidth() * 4.0f) {
				triggerBubble(other);
			}
		}
	}

	/**
	 * Only kinds 15 and 19 change, judged by bubbleType. Kind 15 cycles through stages 0 to 4,
	 * wrapping to 0 after 4; kind 19 counts up without limit. The sound plays for every kind.
	 */
	public final void advanceStage() {
		this.game.playSound(Assets.SoundIds.stageUp);
		switch (this.bubbleType) {
			case 15:
				this.stage++;
				if (this.stage > 4) {
					this.stage = 0;
					return;
				}
				return;
			case 19:
				this.stage++;
				return;
			default:
				return;
		}
	}

	/**
	 * Bounces dest by 15 pixels, then the bubbles in the two rows above it: 5 pixels for row-2 and
	 * 10 for row-1, each bounce halving twice.
	 */
	private void shakeNeighbors(BubbleActor dest) {
		dest.addAction(Actions.sequence(Actions.moveBy(0.0f, 15.0f, 0.1f), Actions.moveBy(0.0f, -15.0f, 0.1f), Actions.moveBy(0.0f, 7.5f, 0.1f), Actions.moveBy(0.0f, -7.5f, 0.1f), Actions.moveBy(0.0f, 3.75f, 0.1f), Actions.moveBy(0.0f, -3.75f, 0.1f)));
		// evenRow is 1 on even rows. It shifts which columns count as the upper neighbours for
		// odd/even row offsets.
		int evenRow = dest.row % 2 == 0 ? 1 : 0;
		boolean rattanShaken = false;
		int iRow = 0;
		while (iRow < 2) {
			float dy = (iRow + 1) * 5;
			// Row-2 covers col-1 to col+1. Row-1 covers col and col+1 when dest is on an odd row,
			// and col-1 and col on an even row, matching the half-cell offset.
			int iCol = (evenRow != 0 || iRow != 1) ? 0 : 1;
			for (int iCol2 = iCol - 1; iCol2 < (2 - iRow) + iCol; iCol2++) {
				BubbleActor neighbor = getBubbleAt(dest.col + iCol2, (dest.row + iRow) - 2);
				if (neighbor != null) {
					// A kind 11 bubble linked to a kind 21 partner is replaced by that partner
					// before shaking.
					if (isTreeRattan(neighbor) && neighbor.kinds[0] != 21) {
						neighbor = neighbor.partner;
						// the shared rattan is shaken only once
						if (rattanShaken) {
							continue;
						}
						rattanShaken = true;
					}
					neighbor.addAction(Actions.sequence(Actions.moveBy(0.0f, dy, 0.1f), Actions.moveBy(0.0f, -dy, 0.1f), Actions.moveBy(0.0f, dy / 2.0f, 0.1f), Actions.moveBy(0.0f, (-dy) / 2.0f, 0.1f), Actions.moveBy(0.0f, dy / 4.0f, 0.1f), Actions.moveBy(0.0f, (-dy) / 4.0f, 0.1f)));
				}
			}
			iRow++;
		}
	}

	/**
	 * Stack-based flood fill from this bubble over hex neighbours that share its non-zero layer-1
	 * kind; visited stops revisits. With checkKind false the fill is skipped and the group is this
	 * bubble alone.
	 */
	private void popCluster(boolean checkKind) {
		this.visited.clear();
		this.group.clear();
		this.queue.clear();
		long timeStart = System.currentTimeMillis();
		this.visited.add(this);
		this.group.add(this);
		this.queue.add(this);
		while (this.queue.size > 0 && checkKind) {
			BubbleActor current = this.queue.pop();
			for (float r2 = 0.0f; r2 < MathUtils.PI2; r2 += 1.0471976f) {
				BubbleActor item = getBubbleAtPosition(current.getX(1) + (((float) Math.cos(r2)) * getWidth()), current.getY(1) + (((float) Math.sin(r2)) * getWidth()));
				if (item != null && item.kinds[1] != 0 && item.kinds[1] == current.kinds[1] && this.visited.add(item)) {
					this.queue.add(item);
					this.group.add(item);
				}
			}
		}
		int size = this.visited.size();
		// Fewer than three is a miss that only drops floating bubbles, except for kinds 20, 22 and
		// 23, which still pop. Three to seven play the combo sound, eight or more the big combo,
		// and more than five also pass the count to playRate.
		if (size < 3) {
			if (getKind() != 22 && getKind() != 20 && getKind() != 23) {
				this.game.playSound(Assets.SoundIds.miss);
				dropFloating();
				return;
			}
		} else if (size < 8) {
			this.game.playSound(Assets.SoundIds.combo);
		} else {
			this.game.playSound(Assets.SoundIds.bigCombo);
		}
		this.game.playSound(Assets.SoundIds.pop);
		if (size > 5) {
			this.stage2.playRate(size);
		}
		int timeIndex = 0;
		Iterator<BubbleActor> it = this.group.iterator();
		while (it.hasNext()) {
			final BubbleActor item2 = it.next();
			final BubbleActor self = this;
			// Pops are staggered 0.05 s apart in group order, and dropFloating is scheduled just
			// after the last. Example: a group of 4 pops at 0, 0.05, 0.1 and 0.15 s and drops at
			// 0.2 s.
			this.stage2.addAction(Actions.delay(timeIndex * 0.05f, Actions.run(new Runnable() {
				@Override
				public final void run() {
					self.popBubble(item2);
				}
			})));
			timeIndex++;
		}
		final BubbleActor self2 = this;
		this.stage2.addAction(Actions.delay(timeIndex * 0.05f, Actions.run(new Runnable() {
			@Override
			public final void run() {
				self2.dropFloating();
			}
		})));
	}

	/**
	 * Pops this bubble, then waits for the pooled flash effect to finish. It then pops the target
	 * and triggers columns 0 to 11 of the target's row before dropping floating bubbles. Empty
	 * cells give null, which triggerBubble ignores.
	 */
	private void flashClear(final BubbleActor target) {
		popBubble(this);
		final EffectActor eFlash = this.stage2.pool_flashs.obtain();
		eFlash.setPosition(this.stage2.map.getWidth() / 2.0f, target.getY(1), 1);
		eFlash.start();
		this.stage2.map.addActor(eFlash);
		final BubbleActor self = this;
		eFlash.onComplete(1, Actions.run(new Runnable() {
			@Override
			public final void run() {
				eFlash.remove();
				self.stage2.pool_flashs.free(eFlash);
				self.popBubble(target);
				for (int iCol = 0; iCol < 12; iCol++) {
					BubbleActor item = self.getBubbleAt(iCol, target.row);
					self.triggerBubble(item);
				}
				self.dropFloating();
			}
		}));
	}

	/**
	 * Drops every BubbleActor child of the group that has not dropped yet, skipping other actors.
	 * Bubbles are gathered first, so the children list is not iterated while bodies are created.
	 */
	public static void dropAll(Group group) {
		Array<BubbleActor> array = new Array<>();
		Iterator<Actor> it = group.getChildren().iterator();
		while (it.hasNext()) {
			Actor actor = it.next();
			if ((actor instanceof BubbleActor) && !((BubbleActor) actor).dropped) {
				array.add((BubbleActor) actor);
			}
		}
		Iterator<BubbleActor> it2 = array.iterator();
		while (it2.hasNext()) {
			BubbleActor item = it2.next();
			item.drop(group);
		}
	}

	/**
	 * Marks every grid bubble reachable from an anchor and treats the rest as floating. Anchors
	 * are row 0 on normal levels, layer-0 kind 21, layer-1 kind 15, and kind 11 bubbles whose
	 * partner is one of those; on skull levels the skull anchors. Moving or dropped bubbles are
	 * not anchors themselves but can still be reached.
	 */
	public final void dropFloating() {
		this.stage2.map3.clear();
		long timeStart = System.currentTimeMillis();
		this.connected.clear();
		// If the skull reaches nothing, it is taken out of the connected set again.
		if (this.stage2.isSkullHeadLevel) {
			this.connected.add(this.stage2.skull);
			markConnected(this.stage2.skull);
			if (this.connected.size() == 1) {
				this.connected.remove(this.stage2.skull);
			}
		}
		for (Map.Entry<String, BubbleActor> next : this.stage2.mapArray.entrySet()) {
			BubbleActor item = next.getValue();
			if (!item.moving && !item.dropped) {
				if (!this.stage2.isSkullHeadLevel && item.row == 0 && !this.connected.contains(item)) {
					this.connected.add(item);
					markConnected(item);
				} else if (item.kinds[0] == 11 && item.partner != null && (item.partner.kinds[1] == 15 || item.partner.kinds[0] == 21)) {
					this.connected.add(item);
					markConnected(item);
				} else if (item.kinds[1] == 15) {
					this.connected.add(item);
					markConnected(item);
				} else if (item.kinds[0] == 21) {
					this.connected.add(item);
					markConnected(item);
				}
			}
		}
		this.floating.clear();
		for (Map.Entry<String, BubbleActor> next2 : this.stage2.mapArray.entrySet()) {
			BubbleActor item2 = next2.getValue();
			if (!this.connected.contains(item2)) {
				this.floating.add(item2);
			}
		}
		Iterator<BubbleActor> it = this.floating.iterator();
		while (it.hasNext()) {
			BubbleActor item3 = it.next();
			item3.toFront();
			// Floating bubbles with layer-1 kind 8, 9, 10, 12, 13 or 14 are collected by the
			// stage. Kinds 11, 20, 22 and 23 go straight back to the pool. All others leave the
			// map and fall as physics bodies.
			if (item3.kinds[1] == 8 || item3.kinds[1] == 9 || item3.kinds[1] == 10 || item3.kinds[1] == 12 || item3.kinds[1] == 13 || item3.kinds[1] == 14) {
				this.stage2.collectPet(item3);
			} else if (item3.getKind() == 11 || item3.getKind() == 20 || item3.getKind() == 22 | item3.getKind() == 23) {
				item3.remove();
				this.stage2.pool_bubbles.free(item3);
				this.stage2.mapRemove(item3);
			} else {
				this.stage2.mapRemove(item3);
				item3.drop(this.stage2.map);
			}
		}
		// On skull levels, after 0.2 s the remaining grid moves into map2 and rotates 60 degrees
		// around the skull over 0.4 s. It is then put back, with each bubble's position and grid
		// cell recomputed.
		if (this.stage2.isSkullHeadLevel) {
			final BubbleActor self = this;
			this.stage2.addAction(Actions.sequence(Actions.delay(0.2f), Actions.run(new Runnable() {
				@Override
				public final void run() {
					self.savedBubbles.clear();
					self.stage2.map2.clearChildren();
					self.stage2.map2.setPosition(self.stage2.map.getX(), self.stage2.map.getY());
					self.stage2.getRoot().addActorBefore(self.stage2.map, self.stage2.map2);
					for (Map.Entry<String, BubbleActor> next3 : self.stage2.mapArray.entrySet()) {
						BubbleActor item4 = next3.getValue();
						if (!item4.dropped) {
							self.savedBubbles.add(item4);
							self.stage2.map2.addActor(item4);
						}
					}
					// spin the remaining bubbles around the skull
					final float degree = self.getX(1) > self.stage2.skull.getX(1) ? 60.0f : -60.0f;
					self.stage2.map2.setOrigin(self.stage2.skull.getX(1), self.stage2.skull.getY(1));
					self.stage2.map2.addAction(Actions.sequence(Actions.rotateBy(degree, 0.4f, Interpolation.pow2Out), Actions.run(new Runnable() {
						@Override
						public final void run() {
							self.stage2.map2.setRotation(0.0f);
							float rotateRad = (float) Math.toRadians(degree);
							float addRad = (float) Math.toRadians(90.0d);
							self.stage2.mapArray.clear();
							Iterator<BubbleActor> it2 = self.savedBubbles.iterator();
							while (it2.hasNext()) {
								BubbleActor item5 = it2.next();
								if (!item5.dropped) {
									self.stage2.map.addActor(item5);
									if (item5.getKind() != 9) {
										// tempAngle is the bubble's polar angle around the skull
										// plus the turn, so the bubble lands where map2's rotation
										// left it. Example: a bubble 80 pixels right of the skull,
										// turned +60 degrees, ends at (skullX + 40, skullY +
										// 69.3).
										float tempAngle = (((float) Math.atan2(self.stage2.skull.getX(1) - item5.getX(1), item5.getY(1) - self.stage2.skull.getY(1))) + addRad) + rotateRad;
										float radius = Vector2.dst(self.stage2.skull.getX(1), self.stage2.skull.getY(1), item5.getX(1), item5.getY(1));
										item5.rotateBy(degree);
										item5.setPosition(self.stage2.skull.getX(1) + (((float) Math.cos(tempAngle)) * radius), self.stage2.skull.getY(1) + (((float) Math.sin(tempAngle)) * radius), 1);
										// getID returns the column in its row field and the row in
										// its column field, mirroring gridToPosition.
										PulseHelper v2 = self.stage2.getID(item5.getX(1), item5.getY(1));
										item5.col = v2.row;
										item5.row = v2.column;
										// Bubbles pushed past either side wall or above y 0 are
										// taken away with a pet sprite and a score; the rest are
										// re-registered in the map.
										if (item5.getX(1) + (self.getWidth() / 2.0f) > self.stage2.map.getWidth() || item5.getX(1) - (self.getWidth() / 2.0f) < 0.0f || item5.getY(1) > 0.0f) {
											item5.remove();
											self.spawnPet(item5);
											self.stage2.playScore(self.stage2.pool_scores, item5.getX(1), item5.getY(1), 10);
										} else {
											self.stage2.mapAdd(item5);
										}
									} else {
										// Kind 9 keeps its position and only turns with the grid.
										self.stage2.mapAdd(item5);
										item5.rotateBy(degree);
										item5.toFront();
									}
								}
							}
							self.stage2.map2.clearChildren();
							self.stage2.map2.remove();
						}
					})));
				}
			})));
		}
		// The game-over check waits 1.5 s when pet or gold collection is flagged, otherwise 0.2 s.
		if (!this.stage2.collectPet && !this.stage2.collectGold) {
			this.stage2.checkGameOver(0.2f);
		} else {
			this.stage2.checkGameOver(1.5f);
		}
		final BubbleActor self2 = this;
		// The next shot id, map scroll, shooting on skull levels and input resume after 0.1 s. On
		// skull levels the extra 0.6 s covers the 0.2 s delay plus the 0.4 s rotation.
		this.stage2.addAction(Actions.delay((this.stage2.isSkullHeadLevel ? 0.6f : 0.0f) + 0.1f, Actions.run(new Runnable() {
			@Override
			public final void run() {
				self2.stage2.checkShootBubbleId();
				self2.stage2.moveMap();
				if (self2.stage2.isSkullHeadLevel) {
					self2.stage2.isCanShoot = true;
				}
				self2.stage2.getRoot().setTouchable(Touchable.enabled);
			}
		})));
	}

	/**
	 * Recursive depth-first fill over neighbour cells one width away in 60-degree steps. It
	 * recurses only when the set gains a bubble, so recursion depth grows with the connected area.
	 */
	private void markConnected(BubbleActor dest) {
		float f2 = 0.0f;
		while (true) {
			float r2 = f2;
			if (r2 < MathUtils.PI2) {
				BubbleActor item = getBubbleAtPosition(dest.getX(1) + (((float) Math.cos(r2)) * getWidth()), dest.getY(1) + (((float) Math.sin(r2)) * getWidth()));
				if (item != null && this.connected.add(item)) {
					markConnected(item);
				}
				f2 = r2 + 1.0471976f;
			} else {
				return;
			}
		}
	}

	/**
	 * True for a bubble with kind 21 in layer 0, or a kind 11 bubble whose partner has it; null
	 * gives false.
	 */
	private static boolean isTreeRattan(BubbleActor bubble) {
		return bubble != null && (bubble.kinds[0] == 21 || (bubble.kinds[0] == 11 && bubble.partner != null && bubble.partner.kinds[0] == 21));
	}

	/**
	 * Reaction to an explosion, flash or kind 22 shot: kind 20 explodes, kind 16 flashes, and
	 * kinds 1 to 7, 17 and 18 pop. Null and all other kinds are left alone.
	 */
	private void triggerBubble(BubbleActor target) {
		boolean isTrigger = false;
		if (target != null) {
			if (target.getKind() == 20) {
				explode(target);
				isTrigger = true;
				this.game.playSound(Assets.SoundIds.boom);
			} else if (target.getKind() == 16) {
				flashClear(target);
				isTrigger = true;
				this.game.playSound(Assets.SoundIds.flash);
			}
			if (!isTrigger && ((target.getKind() > 0 && target.getKind() <= 7) || target.getKind() == 17 || target.getKind() == 18)) {
				popBubble(target);
			}
		}
	}

	/**
	 * A top-level kind 18 only loses layer 2 and stays. Gold (layer-0 kind 7) is cleared,
	 * collected and removed. A kind 17 overlay over layer-1 kind 8 is stripped with debris and the
	 * bubble stays. Anything else leaves the grid with debris (kind 17) or a pet sprite, plus a
	 * score of 10.
	 */
	final void popBubble(BubbleActor item) {
		if (item.getKind() == 18) {
			item.kinds[2] = 0;
			return;
		}
		if (item.kinds[0] == 7) {
			item.kinds[0] = 0;
			this.stage2.collectGold(item);
			item.remove();
			this.stage2.mapRemove(item);
			spawnPet(item);
			return;
		}
		if (item.getKind() == 17 && item.kinds[1] == 8) {
			item.kinds[2] = 0;
			spawnDebris(item);
		} else {
			if (item.getKind() == 17) {
				spawnDebris(item);
			} else {
				spawnPet(item);
			}
			item.remove();
			this.stage2.mapRemove(item);
			// If the popped bubble holds or hangs from a kind 21 rattan, the rattan's attached
			// bubbles are removed and pooled right away from a copied array. dropFloating waits
			// for the rattan effect to finish.
			if (item.kinds[0] == 21 || (item.kinds[0] == 11 && item.partner != null && item.partner.kinds[0] == 21)) {
				final BubbleActor attachedTo = item.kinds[0] == 21 ? item : item.partner;
				final EffectActor eTreeRattan = this.stage2.pool_treeRattan.obtain();
				eTreeRattan.setPosition(this.stage2.map.getWidth() / 2.0f, attachedTo.getY(1), 1);
				eTreeRattan.start();
				this.stage2.map.addActor(eTreeRattan);
				final BubbleActor self = this;
				eTreeRattan.onComplete(1, Actions.run(new Runnable() {
					@Override
					public final void run() {
						eTreeRattan.remove();
						self.stage2.pool_treeRattan.free(eTreeRattan);
						self.dropFloating();
					}
				}));
				Iterator<BubbleActor> it = new Array<>(attachedTo.attached).iterator();
				while (it.hasNext()) {
					BubbleActor attachedBubble = it.next();
					attachedBubble.remove();
					this.stage2.pool_bubbles.free(attachedBubble);
					this.stage2.mapRemove(attachedBubble);
				}
			}
			this.stage2.playScore(this.stage2.pool_scores, item.getX(1), item.getY(1), 10);
		}
	}

	/**
	 * Spawns five pooled kind 17 pieces at random points within one bubble size of the source's
	 * centre. Each is scaled 0.2 to 0.5, spins forever and follows a parabola, then returns to the
	 * pool. The parabola ends within 300 pixels either side of this bubble's centre x, and up to
	 * 300 pixels below the map-local y that matches stage y 0.
	 */
	private void spawnDebris(BubbleActor bubbleActor) {
		for (int r1 = 0; r1 < 5; r1++) {
			final BubbleActor debris = this.stage2.pool_bubbles.obtain();
			debris.setKind(17);
			debris.setScale(MathUtils.random(0.2f, 0.5f));
			debris.addAction(Actions.forever(Actions.rotateBy(MathUtils.random(-100, 100), 1.0f)));
			this.stage2.map.addActor(debris);
			float speed = MathUtils.random(-300, 300);
			float height = MathUtils.random(300);
			float x = MathUtils.random(-(getWidth() / 2.0f), getWidth() / 2.0f);
			float y = MathUtils.random(-(getHeight() / 2.0f), getHeight() / 2.0f);
			debris.setPosition(x + bubbleActor.getX(1), y + bubbleActor.getY(1), 1);
			final BubbleActor self = this;
			debris.addAction(Actions.sequence(ParabolaActions.parabola(speed + getX(1), -this.stage2.map.getY() - height, 6.5f, 1.2f), Actions.run(new Runnable() {
				@Override
				public final void run() {
					debris.remove();
					self.stage2.pool_bubbles.free(debris);
				}
			})));
		}
	}

	/**
	 * Shows a SpriteSheetActor for kinds up to 5, passing the kind minus one; kind 3 uses index 2.
	 */
	final void spawnPet(BubbleActor bubbleActor) {
		if (bubbleActor.getKind() - 1 <= 4) {
			SpriteSheetActor pet = new SpriteSheetActor(this.game, bubbleActor.getKind() - 1);
			pet.setPosition(bubbleActor.getX(1), bubbleActor.getY(1), 1);
			this.stage2.map.addActor(pet);
		}
	}

	/**
	 * mapArray keys have the form id<col>_<row>, for example id4_2.
	 */
	private BubbleActor getBubbleAt(int col, int row) {
		return this.stage2.mapArray.get(new StringBuilder().append("id").append(col).append("_").append(row).toString());
	}

	/**
	 * Converts a point to a cell by the rules of positionToGrid and looks it up, giving null for
	 * an empty cell.
	 */
	private BubbleActor getBubbleAtPosition(float x, float y) {
		HashMap<String, BubbleActor> bubbleArray = this.stage2.mapArray;
		StringBuilder append = new StringBuilder().append("id");
		int realRow = -((int) (y / this.rowHeight));
		StringBuilder append2 = append.append((realRow % 2 == 1 ? 1 : 0) != 0 ? (int) ((x - (getWidth() * 0.5f)) / getWidth()) : (int) (x / getWidth())).append("_");
		return bubbleArray.get(append2.append(realRow).toString());
	}

	/**
	 * Stores the kind as bubbleType, and in the layer kindToLayer picks, together with its texture
	 * from the stage. Other layers keep their values, so repeated calls stack kinds.
	 */
	public final void setKind(int kind) {
		this.bubbleType = kind;
		this.kinds[kindToLayer(kind)] = kind;
		this.regions[kindToLayer(kind)] = this.stage2.getTexture(kind);
	}

	/**
	 * A dropped bubble is first moved to follow its Box2D body, then each non-empty layer is drawn
	 * from 0 to 2. Several layer-1 kinds animate by counting draw calls, not time: frameIndex
	 * advances once the counter passes a threshold and wraps at the region count.
	 */
	@Override
	public final void draw(Batch batch, float parentAlpha) {
		batch.setColor(Color.WHITE);
		batch.setColor(getColor());
		if (this.dropped) {
			// Reverses drop's conversion: world units times 32 back to pixels, minus the map's
			// current y. Example: body y 16.5625 with the map at 600 gives centre y -70.
			this.position = this.body.getTransform().getPosition();
			setPosition(this.position.x * 32.0f, (this.position.y * 32.0f) - this.stage2.map.getY(), 1);
		}
		if (this.kinds[0] == 7) {
			batch.draw(this.regions[0][0], getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
		}
		// Kind 21 is drawn as a strip across the full map width at this bubble's y, using the
		// texture's own height.
		if (this.kinds[0] == 21) {
			batch.draw(this.regions[0][0], 0.0f, getY(), this.stage2.map.getWidth(), this.regions[0][0].getRegionHeight());
		}
		if ((this.kinds[1] > 0 && this.kinds[1] <= 6) || this.kinds[1] == 22 || this.kinds[1] == 23) {
			batch.draw(this.regions[1][0], getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
		}
		// Kind 8 advances a frame every 17 draws (counter past 15). Kinds 16 and 20 advance every
		// 10, kinds 10, 12 and 13 every 12, and kind 14 every 17.
		if (this.kinds[1] == 8) {
			int i = this.frameTimer;
			this.frameTimer = i + 1;
			if (i > 15) {
				this.frameTimer = 0;
				this.frameIndex++;
				if (this.frameIndex > this.regions[1].length - 1) {
					this.frameIndex = 0;
				}
			}
			batch.draw(this.regions[1][this.frameIndex], getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
		}
		if (this.kinds[1] == 9) {
			batch.draw(this.regions[1][0], getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX() * 1.2f, getScaleY() * 1.2f, getRotation());
		}
		if (this.kinds[1] == 16) {
			int fs = this.frameTimer;
			this.frameTimer = fs + 1;
			if (fs > 8) {
				this.frameTimer = 0;
				this.frameIndex++;
				if (this.frameIndex > this.regions[1].length - 1) {
					this.frameIndex = 0;
				}
			}
			batch.draw(this.regions[1][this.frameIndex], getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
		}
		if (this.kinds[1] == 20) {
			int fs2 = this.frameTimer;
			this.frameTimer = fs2 + 1;
			if (fs2 > 8) {
				this.frameTimer = 0;
				this.frameIndex++;
				if (this.frameIndex > this.regions[1].length - 1) {
					this.frameIndex = 0;
				}
			}
			batch.draw(this.regions[1][this.frameIndex], getX(), getY(), getOriginX(), getOriginY(), getWidth() * 1.2f, getHeight() * 1.2f, getScaleX(), getScaleY(), getRotation());
		}
		if (this.kinds[1] == 10) {
			int fs3 = this.frameTimer;
			this.frameTimer = fs3 + 1;
			if (fs3 > 10) {
				this.frameTimer = 0;
				this.frameIndex++;
				if (this.frameIndex > this.regions[1].length - 1) {
					this.frameIndex = 0;
				}
			}
			batch.draw(this.regions[1][this.frameIndex], getX(), getY() - 9.0f, getOriginX(), getOriginY(), getWidth() * 2.0f, getHeight() * 2.0f, getScaleX(), getScaleY(), getRotation());
		}
		if (this.kinds[1] == 12) {
			int fs4 = this.frameTimer;
			this.frameTimer = fs4 + 1;
			if (fs4 > 10) {
				this.frameTimer = 0;
				this.frameIndex++;
				if (this.frameIndex > this.regions[1].length - 1) {
					this.frameIndex = 0;
				}
			}
			batch.draw(this.regions[1][this.frameIndex], getX() - (getWidth() / 2.0f), getY() - 9.0f, getOriginX(), getOriginY(), getWidth() * 2.0f, getHeight() * 2.0f, getScaleX(), getScaleY(), getRotation());
		}
		if (this.kinds[1] == 13) {
			int fs5 = this.frameTimer;
			this.frameTimer = fs5 + 1;
			if (fs5 > 10) {
				this.frameTimer = 0;
				this.frameIndex++;
				if (this.frameIndex > this.regions[1].length - 1) {
					this.frameIndex = 0;
				}
			}
			batch.draw(this.regions[1][this.frameIndex], getX() - (getWidth() / 2.0f), getY() - 9.0f, getOriginX(), getOriginY(), getWidth() * 2.0f, getHeight() * 3.0f, getScaleX(), getScaleY(), getRotation());
		}
		if (this.kinds[1] == 14) {
			int fs6 = this.frameTimer;
			this.frameTimer = fs6 + 1;
			if (fs6 > 15) {
				this.frameTimer = 0;
				this.frameIndex++;
				if (this.frameIndex > this.regions[1].length - 1) {
					this.frameIndex = 0;
				}
			}
			batch.draw(this.regions[1][this.frameIndex], getX() - (getWidth() / 2.0f), getY() - 9.0f, getOriginX(), getOriginY(), getWidth() * 3.0f, getHeight() * 3.0f, getScaleX(), getScaleY(), getRotation());
		}
		// Kind 15 picks its frame by stage, so its regions need frames for stages 0 to 4.
		if (this.kinds[1] == 15) {
			batch.draw(this.regions[1][this.stage], getX() - (getWidth() / 2.0f), getY() - 9.0f, getOriginX(), getOriginY(), getWidth() * 3.0f, getHeight() * 3.0f, getScaleX(), getScaleY(), getRotation());
		}
		// Kind 19 draws a base frame plus a second frame rotated by frameTimer degrees, which
		// grows by 4 per draw. From stage 1 on, both are drawn at half alpha.
		if (this.kinds[1] == 19) {
			if (this.stage == 0) {
				batch.draw(this.regions[1][0], getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
				TextureRegion textureRegion = this.regions[1][1];
				float x = getX();
				float y = getY();
				float originX = getOriginX();
				float originY = getOriginY();
				float width = getWidth();
				float height = getHeight();
				float scaleX = getScaleX();
				float scaleY = getScaleY();
				int i2 = this.frameTimer;
				this.frameTimer = i2 + 4;
				batch.draw(textureRegion, x, y, originX, originY, width, height, scaleX, scaleY, this.frameTimer);
			} else {
				batch.setColor(1.0f, 1.0f, 1.0f, 0.5f);
				batch.draw(this.regions[1][0], getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
				TextureRegion textureRegion2 = this.regions[1][1];
				float x2 = getX();
				float y2 = getY();
				float originX2 = getOriginX();
				float originY2 = getOriginY();
				float width2 = getWidth();
				float height2 = getHeight();
				float scaleX2 = getScaleX();
				float scaleY2 = getScaleY();
				int i3 = this.frameTimer;
				this.frameTimer = i3 + 4;
				batch.draw(textureRegion2, x2, y2, originX2, originY2, width2, height2, scaleX2, scaleY2, this.frameTimer);
			}
		}
		// Layer-2 overlays are drawn last, on top of everything else.
		if (this.kinds[2] == 17 || this.kinds[2] == 18) {
			batch.draw(this.regions[2][0], getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
		}
	}

	/**
	 * Gives a cell's bottom-left. y is minus rowHeight times (row + 1), and odd rows shift x by
	 * half a width. With width 40 and rowHeight 35, col 2 row 1 gives (100, -70). The row field
	 * holds x and the column field holds y.
	 */
	private PulseHelper gridToPosition(int col, int row) {
		PulseHelper v2 = new PulseHelper();
		v2.column = (-this.rowHeight) * (row + 1);
		v2.row = (int) ((row % 2 == 1 ? 1 : 0) != 0 ? (col * getWidth()) + (getWidth() / 2.0f) : col * getWidth());
		return v2;
	}

	/**
	 * Inverse of gridToPosition for a centre point. The row is the negated truncated y over
	 * rowHeight, and odd rows subtract half a width before dividing. Example with width 40 and
	 * rowHeight 35: (100, -50) gives row 1 and column (100 - 20) / 40 = 2.
	 */
	private Vector2 positionToGrid(float x, float y) {
		int realRow = -((int) (y / this.rowHeight));
		return new Vector2((realRow % 2 == 1 ? 1 : 0) != 0 ? (int) ((x - (getWidth() * 0.5f)) / getWidth()) : (int) (x / getWidth()), realRow);
	}

	/**
	 * Clears what the pool reuses: partner, attached, actions, scale, rotation, flags, stage, all
	 * three layers and the animation counters. bubbleType, col, row, size, body and the textures
	 * in regions are left as they are.
	 */
	@Override
	public final void reset() {
		this.partner = null;
		this.attached.clear();
		clearActions();
		setScale(1.0f);
		setVisible(true);
		setDebug(false);
		this.dropped = false;
		this.moving = false;
		this.stage = 0;
		this.kinds[0] = 0;
		this.kinds[1] = 0;
		this.kinds[2] = 0;
		this.connected.clear();
		this.floating.clear();
		setRotation(0.0f);
		this.frameTimer = 0;
		this.frameIndex = 0;
	}

	/**
	 * Prints as [bubbleType,col,row], for example [3,4,2].
	 */
	@Override
	public final String toString() {
		return "[" + this.bubbleType + "," + this.col + "," + this.row + "]";
	}
}
