/*
 * Holds a packed tile map read whole into one byte array and draws it with 16-pixel tiles, centred
 * on a screen of w by h pixels. readMapFile parses the header and records where the tile layers,
 * the collision grid, the sprite rectangles and the tile image table start, copying the last two
 * into int arrays. loadImage or loadExcelImage must then fill images before any draw call. Each
 * tile byte packs a tile index in its low 5 bits and an image slot in its high 3 bits, and the
 * draw methods cut that tile out of its sheet with a clip rectangle shifted by addx and addy. Loop
 * counters, offsets and positions live in shared fields that most methods overwrite, so calls must
 * not interleave.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TileMap {

	/**
	 * Tile sheets by image slot; slot numbers come from the high 3 bits of tile bytes, and the
	 * draw methods use at most slots 0 to 5.
	 */
	public Image[] images;
	/**
	 * Whole map resource; the tile layers and the collision grid are read and written in place
	 * inside it, so collision edits change this array.
	 */
	byte mapData[]		= null;
	/**
	 * Three ints per tile image from the map's image table: image file number, tiles per row in
	 * that sheet, then a second short.
	 */
	int[] objects		= null;
	/**
	 * Five ints per sprite placement: id, x, y, width and height, as tested by getObjectIndex.
	 */
	int[] sprites		= null;

	/**
	 * Read cursor into mapData; readMapFile, computeLayerPos and readObjectTable each move it.
	 */
	int pos		= 0;
	/**
	 * Loop counters shared by most methods; a method that loops on i or j must not be called from
	 * inside another method's loop.
	 */
	int i, j, k;
	int num_layer, num_collision;
	int num_sprite;
	int num_tiles;
	int layer_pos, coll_pos, sprite_pos;
	int obje_pos;   // 오브젝트 시작 위치
	/**
	 * tile_cols and tile_rows count screen tiles; width and height are the map size in tiles once
	 * readMapFile divides the pixel header values.
	 */
	int tile_cols, tile_rows, width, height, tile_real_width, tile_real_height;
	boolean flag_width_half = false, flag_hight_half = false;


	public final static int	TILE_SIZE= 16;
	int w, h;
	/**
	 * Pixel shift subtracted from every tile's screen position so tiles line up around the screen
	 * centre; 0 when the centre falls on a tile edge.
	 */
	public int addx,addy;

	int tile_width_adjust, tile_hight_adjust;

	int _x, _y, offset_y, offset_x;
	int clip_x, clip_y, clip_width, clip_height;
	int clip_overflow, width_overflow;

	/**
	 * Byte offset where each layer ends, which is where the next layer or the collision grid
	 * begins; draw loops compare against it to stay inside a layer.
	 */
	int layer_pos_array[];
	int start;

	/**
	 * Blocked marker for the collision grid: its high bit makes the byte negative, which is what
	 * isBlockTile tests.
	 */
	byte block_map = -0x80;
	int tile_match_x = 0;
	int tile_match_y = 0;
	int width_spare, height_spare;

	/**
	 * Only the screen size is kept here; tile counts and centring shifts are computed in
	 * readMapFile.
	 */
	public TileMap(int width, int height) {
		this.w = width;
		this.h = height;

		pos = 0;
		images	= new Image[6];
	}

	/**
	 * After this, readMapFile and an image load are needed before drawing again.
	 */
	public void releaseData() {
		mapData		= null;
		objects		= null;
		sprites		= null;
		releaseImage();
	}

	public void readMapFile(String file) {
		System.out.println("readMapFile("+file+") start");
		pos = 0;
		// read to the end of the resource, so a packed map is read whole; a missing one gives null
		mapData = DocomoUtil.readResource(file);

		// The centre tile's left edge is w/2 - 8, and addx is how far that edge falls short of the
		// next 16-pixel boundary. For w = 120: 52 % 16 = 4, so addx = 12 and tile_cols = 2 + (120
		// - 8) / 16 = 9; for w = 240: 112 % 16 = 0, so addx = 0 and tile_cols = 15.
		addx = (w / 2) - (TILE_SIZE / 2);
		addx %= TILE_SIZE;
		if(addx != 0) {
			addx = TILE_SIZE - addx;
			tile_cols = 2 + ((w - ((TILE_SIZE - addx) * 2)) / TILE_SIZE );
		}
		else
			tile_cols = w / TILE_SIZE ;

		// An odd height is first made even; rows are then derived from addy the same way as
		// columns.
		if(h%2 == 1) h++;
		addy = (h / 2) - (TILE_SIZE / 2);
		addy %= TILE_SIZE;
		if(addy != 0) {
			addy = TILE_SIZE - addy;
			tile_rows = 2 + ((h - ((TILE_SIZE - addy) * 2)) / TILE_SIZE );
		}
		else
			tile_rows = h / TILE_SIZE ;
		if(h%2 == 1) h--;

		tile_width_adjust = (tile_cols / 2) * TILE_SIZE ;
		tile_hight_adjust= (tile_rows / 2) * TILE_SIZE ;

		// A shift of more than half a tile sets these flags, which make drawScrollEdge redraw the
		// second-last column or row instead of the one past the edge.
		if(addx > TILE_SIZE / 2) {
			flag_width_half = true;
		}
		if(addy > TILE_SIZE / 2) {
			flag_hight_half = true;
		}

		// Header: 4 skipped bytes, then map pixel width, pixel height, layer count and a collision
		// count, each a little-endian int.
		pos += 4;
		// read header
		width	= ByteUtils.readIntLE(mapData, pos);
		pos += 4;
		height	= ByteUtils.readIntLE(mapData, pos);
		pos += 4;
		num_layer		= ByteUtils.readIntLE(mapData, pos);
		pos += 4;
		num_collision	= ByteUtils.readIntLE(mapData, pos);
		pos += 4;

		tile_real_width = width;
		tile_real_height = height;
		// Pixel sizes become tile counts, so each layer and the collision grid take width * height
		// bytes, one per tile.
		width /= TILE_SIZE;
		height /= TILE_SIZE;

		layer_pos_array= new int[num_layer];

		// Layers follow the header back to back; computeLayerPos leaves pos at the end of the last
		// layer, where the collision grid starts.
		layer_pos = pos;
		computeLayerPos();

		coll_pos	= pos;
		// The collision grid is one byte per tile, row by row.
		pos			+= (width * height);

		num_sprite	= ByteUtils.readIntLE(mapData, pos);
		pos += 4;
		sprite_pos = pos;
		// Each sprite record is 12 bytes: an int id, then x, y, width and height as little-endian
		// shorts.
		sprites = new int[num_sprite * 5];

		for(i = 0; i < num_sprite; i++) {
			sprites[i * 5 + 0] = ByteUtils.readIntLE(mapData, pos);
			pos += 4;
			sprites[i * 5 + 1] = ByteUtils.readShortLE(mapData, pos);
			pos += 2;
			sprites[i * 5 + 2] = ByteUtils.readShortLE(mapData, pos);
			pos += 2;
			sprites[i * 5 + 3] = ByteUtils.readShortLE(mapData, pos);
			pos += 2;
			sprites[i * 5 + 4] = ByteUtils.readShortLE(mapData, pos);
			pos += 2;
		}

		num_tiles	= ByteUtils.readIntLE(mapData, pos);
		pos += 4;
		// Image table records are 8 bytes each (an int file number and two shorts); pos is moved
		// past the table here, and readObjectTable re-reads it from obje_pos.
		obje_pos = pos;

		pos += (num_tiles * 8);

		readObjectTable();
	}

	/**
	 * Loads one PNG per image table entry, named after its file number; an exception ends the loop
	 * silently and leaves later slots as they were.
	 */
	public void loadImage() {
		try {
			for(i = 0; i < num_tiles; i++) {
				System.out.println("loadingMapImage() : " + objects[i * 3] + ".png");
				images[i] = DocomoUtil.createImage("/" + objects[i * 3] + ".png");
			}
		} catch(Exception e) {
		}
	}

	/**
	 * Reads one byte per tile image from a BinaryReader file, each naming a PNG; offset -1 seeks
	 * to index as given, otherwise to index * 3 + offset, e.g. index 2 with offset 1 seeks to byte
	 * 7.
	 */
	public void loadExcelImage(String file , int index, int offset ) {
		System.out.println("loadingExcelMapImage(String "+file+", int "+ index+", int "+offset+")");

		BinaryReader br = new BinaryReader(file);
		if(offset == -1) {
			br.seek(index);
		} else {
			br.seek( index * 3 + offset);
		}
		try {
			for(i = 0; i < num_tiles; i++) {
				byte imageFileNum = br.readByte();
				images[i] = DocomoUtil.createImage("/" + imageFileNum + ".png");
			}
		}catch(Exception e) {
			System.out.println("loadingExcelMapImage ERR!!!");
		}
		System.out.println("loadingExcelMapImage!!!! end");
		br = null;
	}

	public void releaseImage() {
		for(i = 0; i < images.length; i++) {
			images[i] = null;
		}
	}

	// 지정된 레이어를 그대로 보여줌
	public void drawLayer(Graphics g, int layer, int x, int y) {
		// Tile column and row under the pixel scroll position; with x = 40, _x = 2.
		_x = x / TILE_SIZE;
		_y = y / TILE_SIZE;

		offset_x = offset_y = 0;
		width_spare = height_spare = 0;

		// When x is not on a tile boundary, one extra column is drawn and the grid is shifted left
		// by a fixed 8 pixels, whatever the remainder.
		if((x % TILE_SIZE) !=0) {
			offset_x = -8;
			width_spare = 1;
		}

		if((y % TILE_SIZE) !=0) {
			offset_y = -8;
			height_spare = 1;
		}

		for(j = 0; j <( tile_rows + height_spare); j++) {
			for(i = 0; i < (tile_cols + width_spare); i++) {
				// Offset of tile (_x + i, _y + j) within this layer's block.
				start = layer_pos + layer * ( width * height ) +  _x + i + ( width * (_y + j) ) ;

				// Tiles whose offset reaches the end of the layer are skipped.
				if(layer_pos_array[layer] > start)
					drawTileAt(g, (mapData[start] & 31), (mapData[start] & 0xE0) >> 5, i * TILE_SIZE + offset_x, j * TILE_SIZE + offset_y);
			}
		}
		// drawTileAt already resets the clip after each tile; this resets it also when nothing was
		// drawn.
		DocomoUtil.setClip(g, 0, 0, w, h);
	}

	// 현재 클립 영역을 유지하며 지정된 레이어를 그림
	public void drawLayer_x(Graphics g, int layer, int x, int y) {
		// Same grid walk as drawLayer, but each tile goes through drawTile, which restores the
		// caller's clip instead of the full screen and draws only slots 0 to 4.
		_x = x / TILE_SIZE;
		_y = y / TILE_SIZE;
		offset_x = offset_y = 0;
		width_spare = height_spare = 0;

		if((x % TILE_SIZE) !=0) {
			offset_x = -8;
			width_spare = 1;
		}

		if((y % TILE_SIZE) !=0) {
			offset_y = -8;
			height_spare = 1;
		}
		for(j = 0; j < tile_rows + height_spare; j++) {
			for(i = 0; i < tile_cols + width_spare; i++) {
				start = layer_pos + layer * ( width * height ) + _x + i + ( width * (_y + j) ) ;

				if(layer_pos_array[layer] > start)
					drawTile(g, (mapData[start] & 31), (mapData[start] & 0xE0) >> 5, i * TILE_SIZE + offset_x, j * TILE_SIZE + offset_y);
			}
		}
	}

	/**
	*  render specific tile
	*/
	public void drawTile(Graphics g, int index, int bmp_num, int x, int y) {
		// Index 31 marks an empty tile; image slots 5 to 7 are skipped here.
		if( index != 31 && bmp_num != 7 && bmp_num < 5  ) {
			clip_y = DocomoUtil.getClipY();
			clip_height = DocomoUtil.getClipHeight();
			clip_x = DocomoUtil.getClipX();
			clip_width = DocomoUtil.getClipWidth();

			clip_overflow = 0;
			// clip_overflow trims the tile clip so it never reaches below the caller's current clip
			// bottom.
			if( y - addy + TILE_SIZE >  clip_y + clip_height)
					clip_overflow = y - addy + TILE_SIZE - (clip_y + clip_height);

			// The sheet is placed so the wanted tile sits under the clip: with 4 tiles per row,
			// index 5 is column 1, row 1, so the sheet starts 16 pixels left of and 16 above the
			// cell.
			DocomoUtil.setClip(g, x - addx, y - addy, TILE_SIZE, TILE_SIZE - clip_overflow); // 현 클립영역을 타일사이즈로 수정

			//일반그림 그리기를 이용
			DocomoUtil.drawImage(g, images[bmp_num], x - (index % objects[bmp_num * 3 + 1]) * TILE_SIZE - addx, y - (index / objects[bmp_num * 3 + 1]) * TILE_SIZE - addy,
									Graphics.TOP | Graphics.LEFT);

			DocomoUtil.setClip(g, clip_x, clip_y, clip_width, clip_height); // 이전 클립영역으로 재설정
		}
		else return;
	}

	// 타일 하나를 그리고 클립을 화면 전체로 되돌림
	public void drawTileAt(Graphics g, int index, int bmp_num, int x, int y) {
		// Unlike drawTile, slot 5 is allowed, no height trim is applied and the caller's clip is
		// not kept.
		if( index != 31 && bmp_num < 6 ) {
			DocomoUtil.setClip(g, x - addx, y - addy, TILE_SIZE, TILE_SIZE);
			DocomoUtil.drawImage(g, images[bmp_num], x - (index % objects[bmp_num * 3 + 1]) * TILE_SIZE - addx, y - (index / objects[bmp_num * 3 + 1]) * TILE_SIZE - addy,
									Graphics.TOP | Graphics.LEFT);
			// Resets the clip to the whole screen.
			g.setClip(0, 0, w, h);
		}
		else return;
	}

	// 레이어 크기 생성
	public void computeLayerPos() {
		// Layer i ends (i + 1) * width * height bytes after layer_pos; for a 20 by 15 tile map,
		// layer 0 ends 300 bytes in and layer 1 ends 600 bytes in.
		pos = layer_pos;
		for(i = 0; i < num_layer; i++) {
			pos += width * height;
			layer_pos_array[i] = pos;
		}
	}

	//레이어 블럭 가져오기 (좌표를 인덱스로 사용)
	public int getBlockTile(int layer, int x, int y) {
		// x and y are tile coordinates that must lie within the map; no range check is made here.
		return mapData[layer_pos + layer * (width * height) + (x + y * width)];  // 넘어온 x.y 좌표가 해당 레이어 안에서 몇번째 블럭인지 파악하기위해사용
	}

	//레이어 블럭 가져오기 (좌표를 인덱스로 사용)
	public int getRealMapData(int layer, int x, int y) {
		start = getBlockTile(layer, x, y);

		// Masking before the shift undoes the byte's sign extension: the byte 0x45 gives slot 2
		// here and index 5 through getMapData.
		return ((start & 0xE0) >> 5);
	}

	//레이어 블럭 가져오기 (좌표를 인덱스로 사용)
	public int getMapData(int layer, int x, int y) {
		start = getBlockTile(layer, x, y);
		return start & 31;
	}

	// 충돌 맵에서 해당 인덱스가 막힌 타일인지 확인한다.
	public boolean isBlockTile(int index) {
		// Any byte with its high bit set counts as blocked, not only block_map.
		if(mapData[coll_pos + index] < 0) {
			return true;
		}
		return false;
	}

	// 충돌 맵의 해당 영역을 막힌 타일로 세팅한다.
	public void setBlockTile(int index,int width, int height) {

		// The parameters width and height are the rectangle size in tiles, while this.width is the
		// map's row length. A 2 by 2 block at index 10 on a 20-wide map marks cells 10, 11, 30 and
		// 31.
		if(width == 1 && height == 1) {
			mapData[coll_pos + index] = block_map;
		} else {
			for(i=0; i<width; i++) {
				mapData[coll_pos + index + i] = block_map;
				for(j=0; j<height; j++) {
					mapData[coll_pos + index + (((this.width) *  j) + i) ] = block_map;
				}
			}
		}
	}

	// Map 좌표를 2차원 배열에서 위치 파악
	public int getMapColisionData(int x, int y) {
		// Returns the raw signed byte, so blocked cells come back negative, e.g. block_map as
		// -128.
		return mapData[coll_pos + ((width) * y + x) ];
	}

	// Map 좌표를 블럭 위치 파악
	public void setMapColisionData(int x, int y, int data) {
		mapData[coll_pos + (width * y + x) ] = (byte)data;
	}

	// object id 로 가져오기
	public int getObjectIndex(int px, int py) {
		// Returns the id of the first sprite whose rectangle holds the point, with left and top
		// edges inclusive and right and bottom edges exclusive; -1 if none does.
		if(num_sprite == 0)
			return -1;

		for(i = 0; i < num_sprite; i++) {
			int base = i * 5;
			if((px >=sprites[base + 1])&&(px < sprites[base + 1] + sprites[base + 3])
				&& (py >= sprites[base + 2]) && (py < sprites[base + 2] + sprites[base + 4])) {
				return sprites[base + 0];
			}
		}
		return -1;
	}

	//Object id 로 인덱스 가져오기
	public int objectIndexOfPlacement(int index) {
		for(i = 0; i < num_sprite; i++) {
			start = i * 5;
			if(sprites[start + 0] == index) {
				// Returns the record's offset in sprites (i * 5), not the sprite number; -1 if no
				// id matches.
				return start;
			}
		}
		return -1;
	}

	//오브젝트 이미지 테이블 생성
	public void readObjectTable() {
		// Rebuilds the table from obje_pos; readMapFile calls it last, and it leaves pos at the
		// end of the table.
		objects = new int[num_tiles * 3];

		pos = obje_pos;

		for(i = 0; i < num_tiles; i++) {
			start = i * 3;
			objects[start + 0] = ByteUtils.readIntLE(mapData, pos);
			pos += 4;
			objects[start + 1] = ByteUtils.readShortLE(mapData, pos);
			pos += 2;
			objects[start + 2] = ByteUtils.readShortLE(mapData, pos);
			pos += 2;
		}
	}

	//실제 맵 데이터의 총사이즈 출력 가로 x 세로
	void printRealSize(int w, int h, int _x, int _y, int _layer_pos) {

		// The parameters w, _x and _y shadow the fields of the same names, so these prints use the
		// arguments.
		System.out.println("총 넓이 타일 "+width+"총 높이 타일 "+height);
		System.out.println("중앙 맞추기 중간 좌표 수정 치  addx"+addx+" addy "+addy );
		System.out.println("실제 넓이 "+tile_real_width+" 실제 높이 "+tile_real_height );
		System.out.println("화면에 보이는 넓이 "+(tile_cols + (_x%16 != 0 ? 1 : 0))+" 높이 "+(tile_rows + (_y%16 != 0 ? 1 : 0)) );
		System.out.println("위치타일 x "+_layer_pos%width+" y "+((int)_layer_pos/width - 1) );
		System.out.println("위치좌표 x "+(w - addx)+" y "+(h - addy) );
		System.out.println("캐릭터 타일 x "+(_x + w)+" y "+(_y + h));
	}

	// 두 번째 레이어에서 지정 위치 주변의 타일들을 다시 그림
	void drawUpperLayerAround(Graphics g, int index, int scroll_x, int scroll_y) {
		// width_spare is reused as a byte offset: index is a tile number in the block that starts
		// at layer_pos_array[1], the end of layer 1.
		width_spare = index + layer_pos_array[1];
		// Screen position of that tile: column index % width and row index / width in pixels, less
		// the scroll.
		_x = index % width * TILE_SIZE - scroll_x;
		_y = index / width * TILE_SIZE - scroll_y;
		// Redraws the tile and seven neighbours: left, right, the three above, the one two rows
		// above and the one below; each drawTileAt call resets the clip.
		drawTileAt(g, mapData[width_spare] & 31, (mapData[width_spare] & 0xE0) >> 5, _x, _y);
		drawTileAt(g, mapData[width_spare - 1] & 31, (mapData[width_spare - 1] & 0xE0) >> 5, _x - TILE_SIZE, _y);
		drawTileAt(g, mapData[width_spare + 1] & 31, (mapData[width_spare + 1] & 0xE0) >> 5, _x + TILE_SIZE, _y);
		drawTileAt(g, mapData[width_spare - width] & 31, (mapData[width_spare - width] & 0xE0) >> 5, _x, _y - TILE_SIZE);
		drawTileAt(g, mapData[width_spare - 1 - width] & 31, (mapData[width_spare - 1 - width] & 0xE0) >> 5, _x - TILE_SIZE, _y - TILE_SIZE);
		drawTileAt(g, mapData[width_spare + 1 - width] & 31, (mapData[width_spare + 1 - width] & 0xE0) >> 5, _x + TILE_SIZE, _y - TILE_SIZE);
		drawTileAt(g, mapData[width_spare - width - width] & 31, (mapData[width_spare - width - width] & 0xE0) >> 5, _x, _y - 32);
		drawTileAt(g, mapData[width_spare + width] & 31, (mapData[width_spare + width] & 0xE0) >> 5, _x, _y + TILE_SIZE);
	}

	// 두 번째 레이어에서 지정 위치 주변의 타일들을 다시 그림
	void redrawUpperLayerAround(Graphics g, int index, int scroll_x, int scroll_y) {
		// Same as drawUpperLayerAround, tile for tile.
		width_spare = index + layer_pos_array[1];
		_x = index % width * TILE_SIZE - scroll_x;
		_y = index / width * TILE_SIZE - scroll_y;
		drawTileAt(g, mapData[width_spare] & 31, (mapData[width_spare] & 0xE0) >> 5, _x, _y);
		drawTileAt(g, mapData[width_spare - 1] & 31, (mapData[width_spare - 1] & 0xE0) >> 5, _x - TILE_SIZE, _y);
		drawTileAt(g, mapData[width_spare + 1] & 31, (mapData[width_spare + 1] & 0xE0) >> 5, _x + TILE_SIZE, _y);
		drawTileAt(g, mapData[width_spare - width] & 31, (mapData[width_spare - width] & 0xE0) >> 5, _x, _y - TILE_SIZE);
		drawTileAt(g, mapData[width_spare - 1 - width] & 31, (mapData[width_spare - 1 - width] & 0xE0) >> 5, _x - TILE_SIZE, _y - TILE_SIZE);
		drawTileAt(g, mapData[width_spare + 1 - width] & 31, (mapData[width_spare + 1 - width] & 0xE0) >> 5, _x + TILE_SIZE, _y - TILE_SIZE);
		drawTileAt(g, mapData[width_spare - width - width] & 31, (mapData[width_spare - width - width] & 0xE0) >> 5, _x, _y - 32);
		drawTileAt(g, mapData[width_spare + width] & 31, (mapData[width_spare + width] & 0xE0) >> 5, _x, _y + TILE_SIZE);
	}

	// 스크롤 방향에 따라 화면 가장자리의 타일만 다시 그림
	public void drawScrollEdge(Graphics g, int dir, int layer, int x, int y, int offset) {
		// (x + tile_cols * 16) % 16 equals x % 16, so each shift is -offset when the scroll sits
		// between tiles, else 0.
		tile_match_x = 0;
		tile_match_y = 0;
		if((x + tile_cols * TILE_SIZE) % TILE_SIZE != 0) {
			tile_match_x = -offset;
		}
		if(y % TILE_SIZE != 0) {
			tile_match_y = -offset;
		}
		int startCol = x / TILE_SIZE;
		int startRow = y / TILE_SIZE;

		switch(dir) {
			case 0:
				// dir 0 redraws the first two screen columns; the first only when part of it lies
				// right of the screen's left edge after the addx shift.
				if(tile_match_x - addx + TILE_SIZE > 0) {
					for(i = 0; i < tile_rows; i++) {
						start = layer_pos + layer * (width * height) + startCol + width * (startRow + i);
						if(layer_pos_array[layer] > start)
							drawTileAt(g, (mapData[start] & 31), (mapData[start] & 0xE0) >> 5, tile_match_x, i * TILE_SIZE + tile_match_y);
					}
				}
				for(i = 0; i < tile_rows; i++) {
					start = layer_pos + layer * (width * height) + (startCol + 1) + width * (startRow + i);
					if(layer_pos_array[layer] > start)
						drawTileAt(g, (mapData[start] & 31), (mapData[start] & 0xE0) >> 5, tile_match_x + TILE_SIZE, i * TILE_SIZE + tile_match_y);
				}
				break;
			// dir 3 redraws the last column and then, depending on flag_width_half, the column
			// before it or the one just past it.
			case 3:
				for(i = 0; i < tile_rows; i++) {
					start = layer_pos + layer * (width * height) + (startCol + (tile_cols - 1)) + width * (startRow + i);
					if(layer_pos_array[layer] > start)
						drawTileAt(g, (mapData[start] & 31), (mapData[start] & 0xE0) >> 5, (tile_cols - 1) * TILE_SIZE + tile_match_x, i * TILE_SIZE + tile_match_y);
				}
				if(flag_width_half) {
					for(i = 0; i < tile_rows; i++) {
						start = layer_pos + layer * (width * height) + (startCol + (tile_cols - 2)) + width * (startRow + i);
						if(layer_pos_array[layer] > start)
							drawTileAt(g, (mapData[start] & 31), (mapData[start] & 0xE0) >> 5, (tile_cols - 2) * TILE_SIZE + tile_match_x, i * TILE_SIZE + tile_match_y);
					}
				} else {
					for(i = 0; i < tile_rows; i++) {
						start = layer_pos + layer * (width * height) + (startCol + tile_cols) + width * (startRow + i);
						if(layer_pos_array[layer] > start)
							drawTileAt(g, (mapData[start] & 31), (mapData[start] & 0xE0) >> 5, tile_cols * TILE_SIZE + tile_match_x, i * TILE_SIZE + tile_match_y);
					}
				}
				break;
			// dir 6 redraws the top two rows, adding one column when tile_match_x is nonzero; the
			// top row only when it still reaches below the screen top after the addy shift.
			case 6:
				width_spare = 0;
				if(tile_match_x != 0) {
					width_spare = 1;
				}
				for(i = 0; i < tile_cols + width_spare; i++) {
					start = layer_pos + layer * (width * height) + (startCol + i) + width * (startRow + 1);
					if(layer_pos_array[layer] > start)
						drawTileAt(g, (mapData[start] & 31), (mapData[start] & 0xE0) >> 5, i * TILE_SIZE + tile_match_x, tile_match_y + TILE_SIZE);
				}
				if(tile_match_y - addy > -TILE_SIZE) {
					for(i = 0; i < tile_cols + width_spare; i++) {
						start = layer_pos + layer * (width * height) + (startCol + i) + width * startRow;
						if(layer_pos_array[layer] > start)
							drawTileAt(g, (mapData[start] & 31), (mapData[start] & 0xE0) >> 5, i * TILE_SIZE + tile_match_x, tile_match_y);
					}
				}
				break;
			// dir 9 redraws the last row and, depending on flag_hight_half, the row before it or
			// the one past it, with no extra column.
			case 9:
				width_spare = 0;
				if(flag_hight_half) {
					for(i = 0; i < tile_cols + width_spare; i++) {
						start = layer_pos + layer * (width * height) + (startCol + i) + width * (startRow + tile_rows - 2);
						if(layer_pos_array[layer] > start)
							drawTileAt(g, (mapData[start] & 31), (mapData[start] & 0xE0) >> 5, i * TILE_SIZE + tile_match_x, (tile_rows - 2) * TILE_SIZE + tile_match_y);
					}
				} else {
					for(i = 0; i < tile_cols + width_spare; i++) {
						start = layer_pos + layer * (width * height) + (startCol + i) + width * (startRow + tile_rows);
						if(layer_pos_array[layer] > start)
							drawTileAt(g, (mapData[start] & 31), (mapData[start] & 0xE0) >> 5, i * TILE_SIZE + tile_match_x, tile_rows * TILE_SIZE + tile_match_y);
					}
				}
				for(i = 0; i < tile_cols + width_spare; i++) {
					start = layer_pos + layer * (width * height) + (startCol + i) + width * (startRow + tile_rows - 1);
					if(layer_pos_array[layer] > start)
						drawTileAt(g, (mapData[start] & 31), (mapData[start] & 0xE0) >> 5, i * TILE_SIZE + tile_match_x, (tile_rows - 1) * TILE_SIZE + tile_match_y);
				}
				break;
			default:
				break;
		}
		// Any other dir draws nothing and only resets the clip.
		DocomoUtil.setClip(g, 0, 0, w, h);
	}

}
