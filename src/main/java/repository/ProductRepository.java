package repository;

import base.BaseRepository;

public class ProductRepository extends BaseRepository {
}
